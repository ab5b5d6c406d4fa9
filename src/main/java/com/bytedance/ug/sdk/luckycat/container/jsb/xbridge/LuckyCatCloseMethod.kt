/*
 * Tries two ways to close the page: first the container registered with
 * LuckyCatContainerIDManager, then the current activity. It replies 0 only when neither is
 * available.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.lynx.CloseType
import com.bytedance.ug.sdk.luckycat.impl.lynx.LuckyCatContainerIDManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatClose")
class LuckyCatCloseMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatClose"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // The container registered under its id closes itself; without one, the activity is finished.
        val containerView = LuckyCatContainerIDManager.getIContainerIDView(getContainerView()?.getContainerID())
        // A null from the lookup sends control to the activity route. This happens whether the
        // view, its id or the registration is missing.
        if (containerView != null) {
            // CLOSE_BY_JSB lets the container tell this close apart from others. In HostExample,
            // the close type is printed and then the activity is finished.
            containerView.close(CloseType.CLOSE_BY_JSB)
            callback.invoke(1, null, "success")
            return
        }
        val activity = curActivity
        if (activity == null) {
            callback.invoke(0, null, "activity is null")
            return
        }
        // finish() only asks for the activity to close. The 1 reply is sent right after, before
        // the activity is gone.
        activity.finish()
        callback.invoke(1, null, "success")
    }
}
