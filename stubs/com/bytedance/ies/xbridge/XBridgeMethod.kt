// Stands in for the xbridge framework's bridge method: a named method a page calls with a map and answers through a callback.
package com.bytedance.ies.xbridge

import com.bytedance.ies.xbridge.model.context.XContextProviderFactory

interface XBridgeMethod {
    val name: String

    fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType)

    fun setProviderFactory(contextProviderFactory: XContextProviderFactory?)

    fun canRunInBackground(): Boolean = false

    /** The page's reply: a map such as {code, data, msg}. */
    interface Callback {
        fun invoke(data: Map<String, Any?>)
    }

    /** Sends an event to the page that holds the method. */
    interface JsEventDelegate {
        fun sendJsEvent(eventName: String, params: XReadableMap?)
    }
}
