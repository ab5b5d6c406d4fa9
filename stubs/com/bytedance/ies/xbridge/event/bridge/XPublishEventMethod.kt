// Stands in for the xbridge framework's "x.publishEvent": sends an event from the page through the event center.
package com.bytedance.ies.xbridge.event.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.api.IContainerIDProvider
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.event.Event
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.model.params.XBaseParamModel
import com.bytedance.ies.xbridge.optMap
import com.bytedance.ies.xbridge.optString

class XPublishEventMethod : XCoreBridgeMethod() {
    override val name: String = "x.publishEvent"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val eventName = params.optString("eventName")
        if (eventName.isEmpty()) {
            onFailure(callback, 0, "eventName is empty")
            return
        }
        val timestamp = XBaseParamModel.getLongValue(params, "timestamp") ?: System.currentTimeMillis()
        val event = Event(eventName, timestamp, params.optMap("params"))
        event.containerID = provideContext(IContainerIDProvider::class.java)?.provideContainerID()
        EventCenter.enqueueEvent(event)
        onSuccess(callback, emptyMap())
    }
}
