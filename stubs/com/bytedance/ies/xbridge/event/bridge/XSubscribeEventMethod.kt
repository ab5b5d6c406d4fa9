// Stands in for the xbridge framework's "x.subscribeEvent": the page gets each later event of that name through its container.
package com.bytedance.ies.xbridge.event.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.api.IContainerIDProvider
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.event.Js2NativeEvent
import com.bytedance.ies.xbridge.event.JsEventSubscriber
import com.bytedance.ies.xbridge.optString

class XSubscribeEventMethod : XCoreBridgeMethod() {
    override val name: String = "x.subscribeEvent"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val eventName = params.optString("eventName")
        val delegate = provideContext(XBridgeMethod.JsEventDelegate::class.java)
        if (eventName.isEmpty() || delegate == null) {
            onFailure(callback, 0, if (eventName.isEmpty()) "eventName is empty" else "no page to send events to")
            return
        }
        val containerID = provideContext(IContainerIDProvider::class.java)?.provideContainerID()
        val subscriber = object : JsEventSubscriber {
            override fun onReceiveJsEvent(jsEvent: Js2NativeEvent) {
                delegate.sendJsEvent(jsEvent.eventName, jsEvent.params)
            }
        }
        synchronized(subscribed) {
            subscribed.remove(key(containerID, eventName))?.let { EventCenter.unregisterJsEventSubscriber(eventName, it) }
            subscribed[key(containerID, eventName)] = subscriber
        }
        EventCenter.registerJsEventSubscriber(eventName, subscriber, containerID)
        onSuccess(callback, emptyMap())
    }

    companion object {
        internal val subscribed = HashMap<String, JsEventSubscriber>()

        internal fun key(containerID: String?, eventName: String) = "$containerID/$eventName"
    }
}
