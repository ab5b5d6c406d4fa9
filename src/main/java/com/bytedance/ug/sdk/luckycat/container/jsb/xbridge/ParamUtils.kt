package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optMap

/**
 * Readers of raw bridge parameters.
 */
object ParamUtils {

    /** The map under key as plain values, or null when key holds no map. */
    fun getRawData(params: XReadableMap, key: String): Map<String, Any?>? = params.optMap(key, null)?.toHashMap()
}
