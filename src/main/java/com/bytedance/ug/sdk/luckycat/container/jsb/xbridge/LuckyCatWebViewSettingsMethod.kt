/*
 * Bridge method that checks the text_zoom parameter and replies with code 1 when it is zero or
 * greater, or code 0 with an error message otherwise.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.impl.xbridge.luckyCatOptInt

@XBridgeMethod(name = "luckycatWebViewSettings")
class LuckyCatWebViewSettingsMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatWebViewSettings"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        //暂时只需要text_zoom,其它如有需要可自行调整
        val textZoom = params.luckyCatOptInt("text_zoom", -1)
        // A missing key yields the default -1, so an absent text_zoom fails the same way as a
        // negative one. For example, text_zoom 100 passes, while an omitted key replies "text zoom
        // -1 error".
        if (textZoom < 0) {
            callback(0, msg = "text zoom $textZoom error")
            return
        }
        callback(1, msg = "success")
    }
}
