// Stands in for the xbridge framework's dynamic value: one value of a map or an array, typed on reading.
package com.bytedance.ies.xbridge

interface XDynamic {
    val type: XReadableType
    fun asBoolean(): Boolean
    fun asDouble(): Double
    fun asInt(): Int
    fun asString(): String
    fun asMap(): XReadableMap?
    fun asArray(): XReadableArray?
}
