/*
 * Holds the outcome of a request (status code, headers, body map and prefetch state) and flattens
 * it into a plain map for returning across the bridge.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import java.util.LinkedHashMap

class LuckyCatRequestResultModel {
    var httpCode: Int? = null
    var header: Map<String, Any>? = null
    var response: Map<String, Any?>? = null
    var prefetchStatus: PREFETCH_STATUS = PREFETCH_STATUS.DISABLE


    companion object {
        @JvmStatic
        fun convert(data: LuckyCatRequestResultModel): Map<String, Any>? {
            // Status code and body are both required; if either is unset the whole result is null
            // rather than a partial map.
            if (data.httpCode == null || data.response == null) {
                return null
            }
            val map: MutableMap<String, Any> = mutableMapOf()

            // After the null check above these fallbacks cannot apply; header is added only when
            // present, and prefetch_status is its enum name.
            map["http_code"] = data.httpCode ?: -1
            map["response"] = data.response ?: LinkedHashMap<String, Any>()
            data.header?.let {
                map["header"] = it
            }
            map["prefetch_status"] = data.prefetchStatus.name
            return map
        }
    }
}
