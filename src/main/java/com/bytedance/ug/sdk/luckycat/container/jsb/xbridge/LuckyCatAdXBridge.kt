/*
 * Passes the whole request to the host's ad service through the SDK config and turns the host's
 * answer into a reply. On success the reply is the reward JSON with status 1. On failure it
 * carries the error code and message with status 0.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IAdCallback
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.impl.xbridge.getJSONObjectByKey
import org.json.JSONObject

@XBridgeMethod(name = "luckycatAd")
class LuckyCatAdXBridge : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatAd"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // The host ad service shows the ad the request names and replies with its reward.
        val activity = curActivity
        // Only the current activity is accepted. Unlike the clipboard bridges, there is no
        // fallback to the app context.
        if (activity == null) {
            callback.invoke(0, null, "context null")
            return
        }
        // handle returns once openAd is called. The reply is sent from whichever host callback
        // fires, and no reply is sent if the host calls neither.
        LuckyCatConfigManager.getInstance().openAd(activity, params.getJSONObjectByKey(), object : IAdCallback {
            override fun onSuccess(result: JSONObject) {
                callback.invoke(1, result, "success")
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                // Failure data passes the host's values on unchanged. For example, onFailed(5,
                // "timeout") replies 0 with {"error_code": 5, "error_msg": "timeout"}.
                val result = JSONObject()
                result.put("error_code", errCode)
                result.put("error_msg", errMsg)
                callback.invoke(0, result, "failed")
            }
        })
    }
}
