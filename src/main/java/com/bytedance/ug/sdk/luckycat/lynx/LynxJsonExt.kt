/*
 * Extension functions that copy JSON trees into Lynx bridge containers. The map and array
 * converters recurse into each other through toJavaOnly, so nesting of any depth is copied, while
 * other values pass through unchanged.
 */
package com.bytedance.ug.sdk.luckycat.lynx

import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.react.bridge.JavaOnlyMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * The object as a Lynx map, nested objects and arrays included; JSONObject.NULL becomes null.
 */
fun JSONObject.jsonToJavaOnlyMap(): JavaOnlyMap {
    val map = JavaOnlyMap()
    keys().forEach { key -> map[key] = toJavaOnly(opt(key)) }
    return map
}

fun JSONArray.jsonToJavaOnlyArray(): JavaOnlyArray {
    val array = JavaOnlyArray()
    for (i in 0 until length()) {
        array.add(toJavaOnly(opt(i)))
    }
    return array
}

/**
 * NULL is checked first, as it is neither a JSONObject nor a JSONArray.
 */
private fun toJavaOnly(value: Any?): Any? = when (value) {
    JSONObject.NULL -> null
    is JSONObject -> value.jsonToJavaOnlyMap()
    is JSONArray -> value.jsonToJavaOnlyArray()
    else -> value
}
