package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optMap
import com.bytedance.ies.xbridge.optString

/**
 * A page's request: url and method, with the url's query params, the body and the headers as the
 * page gave them.
 */
class LuckyCatRequestParamModel {
    var url: String = ""
    var method: String = "GET"
    var params: XReadableMap? = null
    var body: XReadableMap? = null
    var header: XReadableMap? = null

    companion object {
        /** The method defaults to GET; params, body and header are kept only when they are maps. */
        @JvmStatic
        fun convert(data: XReadableMap): LuckyCatRequestParamModel {
            return LuckyCatRequestParamModel().apply {
                url = data.optString("url", "")
                method = data.optString("method", "GET").ifEmpty { "GET" }
                params = data.optMap("params", null)
                body = data.optMap("body", null)
                header = data.optMap("header", null)
            }
        }
    }
}
