// Stands in for the xbridge framework's map over a JSON object or a plain map.
package com.bytedance.ies.xbridge.model.collections.defaultimpl

import com.bytedance.ies.xbridge.XDynamic
import com.bytedance.ies.xbridge.XKeyIterator
import com.bytedance.ies.xbridge.XReadableArray
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import org.json.JSONObject

class DefaultXReadableMapImpl(private val origin: JSONObject) : XReadableMap {

    private fun value(name: String): Any? = origin.opt(name)

    override fun hasKey(name: String): Boolean = origin.has(name)

    override fun getBoolean(name: String): Boolean = get(name).asBoolean()

    override fun getInt(name: String): Int = get(name).asInt()

    override fun getString(name: String): String = get(name).asString()

    override fun getArray(name: String): XReadableArray? = get(name).asArray()

    override fun getMap(name: String): XReadableMap? = get(name).asMap()

    override fun get(name: String): XDynamic = DefaultXDynamicImpl(value(name))

    override fun getType(name: String): XReadableType = DefaultXDynamicImpl.typeOf(value(name))

    override fun keyIterator(): XKeyIterator {
        val keys = origin.keys()
        return object : XKeyIterator {
            override fun hasNextKey(): Boolean = keys.hasNext()
            override fun nextKey(): String = keys.next()
        }
    }

    override fun toHashMap(): HashMap<String, Any?> = HashMap(XReadableJSONUtils.jsonToMap(origin))

    override fun toString(): String = origin.toString()

    companion object {
        /** A map over a plain Java map, its nested maps and lists included. */
        @JvmStatic
        fun of(map: Map<*, *>): DefaultXReadableMapImpl = DefaultXReadableMapImpl(JSONObject(map))
    }
}
