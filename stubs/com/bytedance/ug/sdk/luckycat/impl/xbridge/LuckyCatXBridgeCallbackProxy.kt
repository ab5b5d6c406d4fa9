// Stands in for the LuckyCat SDK core's bridge reply: invoke(code, data, msg) gives the page {code, data, msg}.
package com.bytedance.ug.sdk.luckycat.impl.xbridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import org.json.JSONObject

class LuckyCatXBridgeCallbackProxy(private val callback: XBridgeMethod.Callback) {

    operator fun invoke(code: Int, data: JSONObject? = null, msg: String = "") {
        invokeMap(code, data?.let { XReadableJSONUtils.jsonToMap(it) }, msg)
    }

    internal fun invokeMap(code: Int, data: Map<String, Any?>?, msg: String) {
        val result = LinkedHashMap<String, Any?>()
        result["code"] = code
        result["data"] = data ?: emptyMap<String, Any?>()
        result["msg"] = msg
        callback.invoke(result)
    }
}
