/*
 * Bridge handler that asks RedDotManager to request the red dot for a key given by the page, then
 * replies success.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.reddot.RedDotManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

@XBridgeMethod(name = "luckycatSendRedDot")
class LuckyCatSendRedDotMethod : BaseLuckyCatXBridgeMethod() {

    override val name = "luckycatSendRedDot"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // A missing key is passed on as an empty string rather than rejected, and the reply is
        // sent right after requestRedDot returns, carrying no result from it.
        val key = params.optString("key", "")

        RedDotManager.getInstance().requestRedDot(key)
        callback.invoke(1, msg = "success")
    }
}
