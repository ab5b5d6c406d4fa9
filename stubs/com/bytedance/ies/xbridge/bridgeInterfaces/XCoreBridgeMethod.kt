// Stands in for the xbridge framework's base method: holds the container's context factory and answers {code, msg, data}.
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory

abstract class XCoreBridgeMethod : XBridgeMethod {
    var contextProviderFactory: XContextProviderFactory? = null

    override fun setProviderFactory(contextProviderFactory: XContextProviderFactory?) {
        this.contextProviderFactory = contextProviderFactory
    }

    open fun <T> provideContext(clz: Class<T>): T? = contextProviderFactory?.provideInstance(clz)

    fun onSuccess(callback: XBridgeMethod.Callback, data: Map<String, Any?>, msg: String = "") {
        callback.invoke(linkedMapOf("code" to 1, "msg" to msg, "data" to data))
    }

    fun onFailure(callback: XBridgeMethod.Callback, code: Int, msg: String = "", data: Map<String, Any?>? = null) {
        callback.invoke(linkedMapOf("code" to code, "msg" to msg, "data" to (data ?: emptyMap<String, Any?>())))
    }
}
