// Stands in for the xbridge framework's opt* readers: a value of the asked type, or the default when it is missing or of another type.
@file:JvmName("XReadableExt")
package com.bytedance.ies.xbridge

fun XReadableMap.optString(name: String, defaultValue: String = ""): String =
    if (hasKey(name) && getType(name) == XReadableType.String) getString(name) else defaultValue

fun XReadableMap.optBoolean(name: String, defaultValue: Boolean = false): Boolean =
    if (hasKey(name) && getType(name) == XReadableType.Boolean) getBoolean(name) else defaultValue

fun XReadableMap.optMap(name: String, defaultValue: XReadableMap? = null): XReadableMap? =
    if (hasKey(name) && getType(name) == XReadableType.Map) getMap(name) else defaultValue

fun XReadableMap.optArray(name: String, defaultValue: XReadableArray? = null): XReadableArray? =
    if (hasKey(name) && getType(name) == XReadableType.Array) getArray(name) else defaultValue

fun XReadableMap.toObjectMap(): Map<String, Any?> = toHashMap()

fun XReadableArray.toObjectList(): List<Any?> = toArrayList()
