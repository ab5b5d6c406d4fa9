// Stands in for the LuckyCat SDK core's base of bridges that keep no state between calls (one instance may serve every container).
package com.bytedance.ug.sdk.luckycat.impl.xbridge

abstract class BaseStatelessLuckyCatXBridgeMethod : BaseLuckyCatXBridgeMethod()
