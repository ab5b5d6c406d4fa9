// Stands in for the xbridge framework's conversions between its maps and JSON.
package com.bytedance.ies.xbridge.utils

import com.bytedance.ies.xbridge.XReadableArray
import com.bytedance.ies.xbridge.XReadableMap
import org.json.JSONArray
import org.json.JSONObject

object XReadableJSONUtils {

    @JvmStatic
    fun xReadableMapToJSONObject(map: XReadableMap): JSONObject = JSONObject(map.toHashMap())

    @JvmStatic
    fun xReadableArrayToJSONArray(array: XReadableArray): JSONArray = JSONArray(array.toArrayList())

    /** JSON to plain maps and lists, nested values included; JSON null becomes null. */
    @JvmStatic
    fun jsonToMap(json: JSONObject): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        json.keys().forEach { map[it] = plain(json.opt(it)) }
        return map
    }

    @JvmStatic
    fun jsonToList(json: JSONArray): List<Any?> = (0 until json.length()).map { plain(json.opt(it)) }

    private fun plain(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> jsonToMap(value)
        is JSONArray -> jsonToList(value)
        else -> value
    }
}
