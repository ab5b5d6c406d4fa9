// Stands in for the xbridge framework's key iterator over a map.
package com.bytedance.ies.xbridge

interface XKeyIterator {
    fun hasNextKey(): Boolean
    fun nextKey(): String
}
