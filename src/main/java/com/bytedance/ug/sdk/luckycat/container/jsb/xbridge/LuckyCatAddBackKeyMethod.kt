package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge


import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject


@XBridgeMethod(name = "luckycatAddBackKey")
class LuckyCatAddBackKeyMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatAddBackKey"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // The container decides what the back key does; one that cannot hand it to the page says so.
        val containerView = getContainerView()
        if (containerView == null) {
            callback.invoke(0, null, "container is null")
            return
        }
        if (containerView.setBackKeyIntercepted(true)) {
            callback.invoke(1, null, "success")
        } else {
            callback.invoke(0, null, "failed")
        }
    }
}
