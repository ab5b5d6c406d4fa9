// Stands in for the xbridge framework's platform kinds a call comes from.
package com.bytedance.ies.xbridge

enum class XBridgePlatformType {
    LYNX
}
