/*
 * Turns off back-key interception for the container view by passing false to
 * replyBackKeyIntercepted. handle sends no reply of its own, leaving the callback to that
 * function.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

@XBridgeMethod(name = "luckycatRemoveBackKey")
class LuckyCatRemoveBackKeyBridge : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatRemoveBackKey"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        replyBackKeyIntercepted(getContainerView(), false, callback)
    }
}
