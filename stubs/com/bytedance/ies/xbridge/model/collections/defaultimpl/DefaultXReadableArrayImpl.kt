// Stands in for the xbridge framework's list over a plain list.
package com.bytedance.ies.xbridge.model.collections.defaultimpl

import com.bytedance.ies.xbridge.XDynamic
import com.bytedance.ies.xbridge.XReadableArray
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import org.json.JSONArray

class DefaultXReadableArrayImpl(private val list: List<*>) : XReadableArray {

    override fun size(): Int = list.size

    override fun isNull(index: Int): Boolean = get(index).isNull()

    override fun getBoolean(index: Int): Boolean = get(index).asBoolean()

    override fun getDouble(index: Int): Double = get(index).asDouble()

    override fun getInt(index: Int): Int = get(index).asInt()

    override fun getString(index: Int): String = get(index).asString()

    override fun getArray(index: Int): XReadableArray? = get(index).asArray()

    override fun getMap(index: Int): XReadableMap? = get(index).asMap()

    override fun get(index: Int): XDynamic = DefaultXDynamicImpl(list.getOrNull(index))

    override fun getType(index: Int): XReadableType = get(index).type

    override fun toArrayList(): ArrayList<Any?> = ArrayList(XReadableJSONUtils.jsonToList(JSONArray(list)))

    companion object {
        @JvmStatic
        fun of(array: JSONArray): DefaultXReadableArrayImpl =
            DefaultXReadableArrayImpl((0 until array.length()).map { array.opt(it) })
    }
}
