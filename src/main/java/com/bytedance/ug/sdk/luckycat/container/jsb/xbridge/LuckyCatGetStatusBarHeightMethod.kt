/*
 * Tells the page the status bar height of the current activity in dp. It divides the pixel height
 * from ImmersedStatusBarHelper by the screen density.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.utils.ImmersedStatusBarHelper
import org.json.JSONObject

@XBridgeMethod(name = "luckycatGetStatusBarHeight")
class LuckyCatGetStatusBarHeightMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatGetStatusBarHeight"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val activity = curActivity
        // Without a current activity there is nothing to measure, so the call fails with code 0.
        if (activity == null) {
            callback.invoke(0, null, "context null")
            return
        }
        // The height goes to the page in dp.
        val density = activity.resources.displayMetrics.density
        val result = JSONObject()
        // The result of the division is truncated, not rounded: 63 px at density 2.625 gives 24,
        // and 75 px at 2.75 gives 27.27, sent as 27.
        result.put("status_bar_height", (ImmersedStatusBarHelper.getStatusBarHeight(activity) / density).toInt())
        callback.invoke(1, result, "success")
    }
}
