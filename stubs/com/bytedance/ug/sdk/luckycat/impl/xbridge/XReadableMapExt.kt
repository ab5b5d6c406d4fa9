// Stands in for the LuckyCat SDK core's readers of bridge parameters: numbers of either kind, and nested values as JSON.
@file:JvmName("LuckyCatXReadableMapExt")
package com.bytedance.ug.sdk.luckycat.impl.xbridge

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import org.json.JSONArray
import org.json.JSONObject

private fun XReadableMap.isNumber(key: String) =
    hasKey(key) && (getType(key) == XReadableType.Int || getType(key) == XReadableType.Number)

fun XReadableMap.luckyCatOptInt(key: String, defaultValue: Int): Int =
    if (isNumber(key)) get(key).asDouble().toInt() else defaultValue

fun XReadableMap.luckyCatOptDouble(key: String, defaultValue: Double): Double =
    if (isNumber(key)) get(key).asDouble() else defaultValue

/** The map under key as JSON, or the whole map when no key is given; null when there is none. */
fun XReadableMap.getJSONObjectByKey(key: String? = null): JSONObject? {
    if (key == null) return XReadableJSONUtils.xReadableMapToJSONObject(this)
    return getMap(key)?.takeIf { getType(key) == XReadableType.Map }?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
}

fun XReadableMap.getJSONArrayByKey(key: String): JSONArray? =
    if (hasKey(key) && getType(key) == XReadableType.Array) getArray(key)?.let { XReadableJSONUtils.xReadableArrayToJSONArray(it) } else null
