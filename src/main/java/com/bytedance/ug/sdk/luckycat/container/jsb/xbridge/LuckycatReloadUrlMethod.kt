/*
 * Loads a new URL into the container view when the page asks. It answers 0 with a message when url
 * is blank or the bridge context holds no ILuckyCatView. Otherwise the load and the success answer
 * are posted to the main looper, so the callback comes after handle has returned.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.os.Handler
import android.os.Looper
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.view.ILuckyCatView
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatReloadUrl")
class LuckycatReloadUrlMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatReloadUrl"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val url = params.optString("url", "")
        // isBlank also rejects a whitespace-only url such as "  ", not just the empty default.
        if (url.isBlank()) {
            callback.invoke(0, null, "url is empty")
            return
        }
        val view = provideContext(ILuckyCatView::class.java)
        if (view == null) {
            callback.invoke(0, null, "view is null")
            return
        }
        // loadUrl runs on the main thread whatever thread handle is called on; success means
        // loadUrl was called, not that the page finished loading.
        Handler(Looper.getMainLooper()).post {
            view.loadUrl(url)
            callback.invoke(1, null, "success")
        }
    }
}
