/*
 * Answers the page's luckycatIsPageVisible call with whether the container view is showing. It
 * returns 0 with "view is null" when the bridge context holds no ILuckyCatView, else 1 with
 * {"is_visible": isShowing}.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.view.ILuckyCatView
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatIsPageVisible")
class LuckycatIsPageVisibleMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatIsPageVisible"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val view = provideContext(ILuckyCatView::class.java)
        if (view == null) {
            callback.invoke(0, null, "view is null")
            return
        }
        val result = JSONObject()
        // The value is read once, at call time, so the page gets no later change.
        result.put("is_visible", view.isShowing)
        callback.invoke(1, result, "success")
    }
}
