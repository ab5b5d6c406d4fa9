/*
 * Hides or shows the container's own view on the page's request. The view comes from the bridge
 * context as ILuckyCatView. The visibility change and the success reply are posted together to the
 * main looper, so the reply arrives only after the change.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.os.Handler
import android.os.Looper
import android.view.View
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optBoolean
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.view.ILuckyCatView
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatHideView")
class LuckyCatHideViewMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatHideView"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // A missing ILuckyCatView and one whose realView is null both fail here with code 0.
        val view = provideContext(ILuckyCatView::class.java)?.realView
        if (view == null) {
            callback.invoke(0, null, "view is null")
            return
        }
        // is_hide false shows the view again.
        val hide = params.optBoolean("is_hide", true)
        Handler(Looper.getMainLooper()).post {
            // GONE, not INVISIBLE, so the hidden view also gives up its layout space.
            view.visibility = if (hide) View.GONE else View.VISIBLE
            callback.invoke(1, null, "success")
        }
    }
}
