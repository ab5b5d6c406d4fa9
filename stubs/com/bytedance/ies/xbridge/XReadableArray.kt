// Stands in for the xbridge framework's read-only list.
package com.bytedance.ies.xbridge

interface XReadableArray {
    fun size(): Int
    fun getString(index: Int): String
    fun get(index: Int): XDynamic
    fun toArrayList(): ArrayList<Any?>
    fun toList(): List<Any?> = toArrayList()
}
