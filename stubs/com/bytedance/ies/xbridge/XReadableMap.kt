// Stands in for the xbridge framework's read-only map of a call's parameters.
package com.bytedance.ies.xbridge

interface XReadableMap {
    fun hasKey(name: String): Boolean
    fun getBoolean(name: String): Boolean
    fun getInt(name: String): Int
    fun getString(name: String): String
    fun getArray(name: String): XReadableArray?
    fun getMap(name: String): XReadableMap?
    fun get(name: String): XDynamic
    fun getType(name: String): XReadableType
    fun keyIterator(): XKeyIterator
    fun toHashMap(): HashMap<String, Any?>
    fun toMap(): Map<String, Any?> = toHashMap()
}
