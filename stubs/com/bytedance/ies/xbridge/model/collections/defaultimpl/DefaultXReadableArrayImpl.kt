// Stands in for the xbridge framework's list over a plain list.
package com.bytedance.ies.xbridge.model.collections.defaultimpl

import com.bytedance.ies.xbridge.XDynamic
import com.bytedance.ies.xbridge.XReadableArray
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import org.json.JSONArray

class DefaultXReadableArrayImpl(private val list: List<*>) : XReadableArray {

    override fun size(): Int = list.size

    override fun getString(index: Int): String = get(index).asString()

    override fun get(index: Int): XDynamic = DefaultXDynamicImpl(list.getOrNull(index))

    override fun toArrayList(): ArrayList<Any?> = ArrayList(XReadableJSONUtils.jsonToList(JSONArray(list)))

    companion object {
        @JvmStatic
        fun of(array: JSONArray): DefaultXReadableArrayImpl =
            DefaultXReadableArrayImpl((0 until array.length()).map { array.opt(it) })
    }
}
