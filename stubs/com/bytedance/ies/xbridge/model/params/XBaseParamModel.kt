// Stands in for the xbridge framework's base of typed parameter models, with its number readers.
package com.bytedance.ies.xbridge.model.params

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.XReadableType

abstract class XBaseParamModel {
    open fun provideParamList(): List<String> = emptyList()

    companion object {
        private fun isNumber(map: XReadableMap, key: String) =
            map.hasKey(key) && (map.getType(key) == XReadableType.Int || map.getType(key) == XReadableType.Number)

        /** The number under key as an Int, or defaultValue when it is missing or no number. */
        @JvmStatic
        fun getIntValue(map: XReadableMap, key: String, defaultValue: Int = 0): Int =
            if (isNumber(map, key)) map.getInt(key) else defaultValue

        /** The number under key as a Long, or null when it is missing or no number. */
        @JvmStatic
        fun getLongValue(map: XReadableMap, key: String): Long? =
            if (isNumber(map, key)) map.get(key).asDouble().toLong() else null
    }
}
