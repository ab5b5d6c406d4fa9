// Stands in for the xbridge framework's read-only list.
package com.bytedance.ies.xbridge

interface XReadableArray {
    fun size(): Int
    fun isNull(index: Int): Boolean
    fun getBoolean(index: Int): Boolean
    fun getDouble(index: Int): Double
    fun getInt(index: Int): Int
    fun getString(index: Int): String
    fun getArray(index: Int): XReadableArray?
    fun getMap(index: Int): XReadableMap?
    fun get(index: Int): XDynamic
    fun getType(index: Int): XReadableType
    fun toArrayList(): ArrayList<Any?>
    fun toList(): List<Any?> = toArrayList()
}
