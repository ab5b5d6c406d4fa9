// Stands in for the xbridge framework's event subscriber.
package com.bytedance.ies.xbridge.event

interface JsEventSubscriber {
    fun onReceiveJsEvent(jsEvent: Js2NativeEvent)
}
