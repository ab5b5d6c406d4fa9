/*
 * Turns the host share panel's answer into a reply. Success replies 1 with the channel used, and
 * failure replies 0 with the host's error code and message.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IShareCallback
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.impl.xbridge.getJSONObjectByKey
import org.json.JSONObject

@XBridgeMethod(name = "luckycatDirectShare")
class LuckyCatDirectShareMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatDirectShare"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // The whole request goes to the host share panel, which shares straight to its channel.
        val activity = curActivity
        // Only the current activity is accepted. Unlike the clipboard bridges, there is no
        // fallback to the app context.
        if (activity == null) {
            callback.invoke(0, null, "context null")
            return
        }
        // handle returns once share() is called. The reply comes whenever the host calls onSuccess
        // or onFailed, and no reply is sent if it calls neither.
        LuckyCatConfigManager.getInstance().share(activity, params.getJSONObjectByKey(), object : IShareCallback {
            override fun onSuccess(channel: String) {
                // Success data is {"channel": name}, where name is the channel string the host
                // passes to onSuccess.
                callback.invoke(1, JSONObject().put("channel", channel), "success")
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                // Failure data carries the host's values unchanged. For example, onFailed(2,
                // "cancel") replies 0 with {"error_code": 2, "error_msg": "cancel"}.
                val result = JSONObject()
                result.put("error_code", errCode)
                result.put("error_msg", errMsg)
                callback.invoke(0, result, "failed")
            }
        })
    }
}
