package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge


import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject


@XBridgeMethod(name = "luckycatRemoveBackKey")
class LuckyCatRemoveBackKeyBridge : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatRemoveBackKey"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val containerView = getContainerView()
        if (containerView == null) {
            callback.invoke(0, null, "container is null")
            return
        }
        if (containerView.setBackKeyIntercepted(false)) {
            callback.invoke(1, null, "success")
        } else {
            callback.invoke(0, null, "failed")
        }
    }
}
