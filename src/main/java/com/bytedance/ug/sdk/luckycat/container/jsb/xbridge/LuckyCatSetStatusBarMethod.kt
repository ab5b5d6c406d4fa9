/*
 * Handles a bridge call that restyles the current activity's status bar. It reads text_color and
 * bg_color from the params and checks that the activity is still live. It then switches the icon
 * style and fills the bar colour through ImmersedStatusBarHelper, and reports code 1 on success or
 * code 0 with a reason. Any exception, including a bad colour string, ends up as code 0 with the
 * exception text.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.graphics.Color
import android.os.Build
import android.text.TextUtils

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.utils.ImmersedStatusBarHelper

@XBridgeMethod(name = "luckycatSetStatusBar")
class LuckyCatSetStatusBarMethod : BaseLuckyCatXBridgeMethod() {

    override val name: String = "luckycatSetStatusBar"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        try {
            val context = curActivity
            val textColor = params.optString("text_color", "")
            val bgColor = params.optString("bg_color", "")
            // A finishing or destroyed activity is rejected before its window is touched; the
            // finishing case reuses the context null message.
            if (null != context) {
                if (context.isFinishing) {
                    callback.invoke(0, null, "context null")
                    return
                }
                // isDestroyed exists only from API 17, so older devices skip this check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed) {
                    callback.invoke(0, null, "is destroyed")
                    return
                }
                // "white" passes false and "black" passes true to setUseLightStatusBar; any other
                // value, including empty, leaves the icon style alone.
                when (textColor) {
                    "white" -> ImmersedStatusBarHelper.setUseLightStatusBar(context.window, false)
                    "black" -> ImmersedStatusBarHelper.setUseLightStatusBar(context.window, true)
                }
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; an unparsable
                // string throws, is caught below and is reported with code 0.
                if (!TextUtils.isEmpty(bgColor)) {
                    ImmersedStatusBarHelper.setStatusBarColor(
                        context,
                        Color.parseColor(bgColor)
                    )
                }
                callback.invoke(1, null, "success")
            } else {
                callback.invoke(0, null, "context null")
            }
        } catch (e: Throwable) {
            callback.invoke(0, null, e.toString())
        }
    }
}
