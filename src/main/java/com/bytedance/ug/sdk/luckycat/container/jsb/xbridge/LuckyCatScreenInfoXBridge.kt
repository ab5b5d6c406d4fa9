/*
 * Reports the screen size, density and status bar height for the page. The context is taken from
 * the current activity, then from the bridge context, then from the app context. The call fails
 * only when all three are missing.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.utils.ImmersedStatusBarHelper
import org.json.JSONObject

@XBridgeMethod(name = "luckycatGetScreenInfo")
class LuckyCatScreenInfoXBridge : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatGetScreenInfo"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // Each source is tried only when the one before it is null.
        val context = curActivity ?: provideContext(Context::class.java) ?: LuckyCatConfigManager.getInstance().appContext
        if (context == null) {
            callback.invoke(0, null, "context null")
            return
        }
        // Sizes go to the page in px, with the density to turn them into dp.
        val metrics = context.resources.displayMetrics
        val result = JSONObject()
        // On a 1080x2400 screen at density 2.75, the page gets 1080 and 2400, which is about
        // 393x873 dp.
        result.put("screen_width", metrics.widthPixels)
        result.put("screen_height", metrics.heightPixels)
        result.put("density", metrics.density.toDouble())
        // Unlike luckycatGetStatusBarHeight, this height stays in px.
        result.put("status_bar_height", ImmersedStatusBarHelper.getStatusBarHeight(context))
        callback.invoke(1, result, "success")
    }
}
