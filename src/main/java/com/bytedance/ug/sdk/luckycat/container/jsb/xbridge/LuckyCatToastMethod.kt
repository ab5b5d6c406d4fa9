/*
 * Bridge call that shows a toast with the given text. When there is a current activity, it posts
 * the toast to the main thread and answers success from there; otherwise it fails at once with
 * code 0.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.os.Handler
import android.os.Looper

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

@XBridgeMethod(name = "luckycatToast")
class LuckyCatToastMethod : BaseLuckyCatXBridgeMethod() {

    override val name: String = "luckycatToast"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val text = params.optString("text", "")
        val toastType = params.optString("type", "success")
        val context = curActivity
        if (null != context) {
            // Posting to the main looper lets the bridge call arrive on any thread; the callback
            // fires only after showToast returns.
            Handler(Looper.getMainLooper()).post(Runnable {
                // The activity's application context is passed rather than the activity itself.
                LuckyCatConfigManager.getInstance().showToast(
                    context.applicationContext,
                    text
                )
                callback.invoke(1, null, "success")
            })
        } else {
            callback.invoke(0, null, "context is null")
        }
    }
}
