// Stands in for the xbridge framework's "x.unsubscribeEvent": ends the page's subscription to an event name.
package com.bytedance.ies.xbridge.event.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.api.IContainerIDProvider
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.optString

class XUnsubscribeEventMethod : XCoreBridgeMethod() {
    override val name: String = "x.unsubscribeEvent"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val eventName = params.optString("eventName")
        if (eventName.isEmpty()) {
            onFailure(callback, 0, "eventName is empty")
            return
        }
        val containerID = provideContext(IContainerIDProvider::class.java)?.provideContainerID()
        synchronized(XSubscribeEventMethod.subscribed) {
            XSubscribeEventMethod.subscribed.remove(XSubscribeEventMethod.key(containerID, eventName))
        }?.let { EventCenter.unregisterJsEventSubscriber(eventName, it) }
        onSuccess(callback, emptyMap())
    }
}
