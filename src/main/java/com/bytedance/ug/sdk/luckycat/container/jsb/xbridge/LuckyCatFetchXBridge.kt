package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod

/**
 * The fetch bridge the container adds on its own: the same request as luckycatRequest under the
 * page's fetch name.
 */
@XBridgeMethod(name = "luckycatFetch")
class LuckyCatFetchXBridge : LuckyCatRequestNetworkMethod() {
    override val name: String = "luckycatFetch"
}
