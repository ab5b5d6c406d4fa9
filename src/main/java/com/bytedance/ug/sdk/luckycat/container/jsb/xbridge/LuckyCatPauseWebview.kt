package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

@XBridgeMethod(name = "luckycatPauseWebview")
class LuckyCatPauseWebview : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatPauseWebview"

    /**
     * A Lynx page has no web view to pause, so the call is answered as luckycatWebViewSettings
     * answers it.
     */
    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        callback(1, msg = "success")
    }
}
