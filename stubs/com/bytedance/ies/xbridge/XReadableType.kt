// Stands in for the xbridge framework's value kinds.
package com.bytedance.ies.xbridge

enum class XReadableType {
    Null, Boolean, Int, Number, String, Map, Array
}
