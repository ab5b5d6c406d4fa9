// Stands in for the xbridge framework's dynamic value over a plain Java value (map, list, JSON, number, string, boolean).
package com.bytedance.ies.xbridge.model.collections.defaultimpl

import com.bytedance.ies.xbridge.XDynamic
import com.bytedance.ies.xbridge.XReadableArray
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.XReadableType
import org.json.JSONArray
import org.json.JSONObject

class DefaultXDynamicImpl(private val value: Any?) : XDynamic {

    override val type: XReadableType
        get() = typeOf(value)

    override fun asBoolean(): Boolean = value as? Boolean ?: false

    override fun asDouble(): Double = (value as? Number)?.toDouble() ?: 0.0

    override fun asInt(): Int = (value as? Number)?.toInt() ?: 0

    override fun asString(): String = value as? String ?: ""

    override fun asMap(): XReadableMap? = when (value) {
        is JSONObject -> DefaultXReadableMapImpl(value)
        is Map<*, *> -> DefaultXReadableMapImpl.of(value)
        else -> null
    }

    override fun asArray(): XReadableArray? = when (value) {
        is JSONArray -> DefaultXReadableArrayImpl.of(value)
        is List<*> -> DefaultXReadableArrayImpl(value)
        else -> null
    }

    companion object {
        fun typeOf(value: Any?): XReadableType = when (value) {
            null, JSONObject.NULL -> XReadableType.Null
            is Boolean -> XReadableType.Boolean
            is Int, is Short, is Byte -> XReadableType.Int
            is Long -> if (value in Int.MIN_VALUE..Int.MAX_VALUE) XReadableType.Int else XReadableType.Number
            is Number -> XReadableType.Number
            is String -> XReadableType.String
            is Map<*, *>, is JSONObject -> XReadableType.Map
            is List<*>, is JSONArray -> XReadableType.Array
            else -> XReadableType.Null
        }
    }
}
