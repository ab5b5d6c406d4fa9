/*
 * Bridges the page's "luckycatAuthAlipay" call to the config manager's Alipay authorization.
 * handle reads "auth_info" and first checks that the Alipay package is installed, replying failure
 * at once if it is not. Otherwise it submits the auth call through ThreadPlus and answers the page
 * from the IAuthCallback. Each success or failure is also recorded in DebugManager under
 * "alipay_auth".
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IAuthCallback
import com.bytedance.ug.sdk.luckycat.debug.manager.DebugManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.network.thread.ThreadPlus
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.impl.utils.ToolUtils
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONException
import org.json.JSONObject

@XBridgeMethod(name = "luckycatAuthAlipay")
class LuckyCatAuthAlipay : BaseLuckyCatXBridgeMethod() {
    override val name = "luckycatAuthAlipay"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        ALog.i(
            "LuckyCatStorageBridge", "3.0: $name"
        )
        // A missing auth_info becomes an empty string and is passed on unchanged; nothing here
        // validates it.
        val authInfo = optString(params, "auth_info", "")

        // The install check runs before any thread work. When it fails, the page gets code 0 with
        // error_code 90021, and the return keeps authAlipay from ever being called.
        if (!ToolUtils.checkAppInstalled("com.eg.android.AlipayGphone")) {
            val resultJson = JSONObject()
            try {
                resultJson.put("error_code", 90021)
                resultJson.put("error_msg", "wx_not_install")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            callback.invoke(0, resultJson, "failed")
            return
        }
        // The auth call goes through ThreadPlus.submitRunnable instead of running inline. The
        // reply therefore reaches the page later, from whatever thread the manager uses to call
        // IAuthCallback.
        ThreadPlus.submitRunnable {
            LuckyCatConfigManager.getInstance().authAlipay(authInfo, object : IAuthCallback {
                override fun onSuccess(result: JSONObject) {
                    DebugManager.checkSuccess("alipay_auth")
                    callback.invoke(
                        1, result, "success",
                    )
                }

                override fun onFailed(errCode: Int, errMsg: String) {
                    val resultJson = JSONObject()
                    try {
                        resultJson.put("error_code", errCode)
                        resultJson.put("error_msg", errMsg)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Debug reporting uses the fixed code 100002 for every failure, so the
                    // manager's errCode reaches only the page's JSON.
                    DebugManager.checkFail(
                        "alipay_auth",
                        100002, errMsg
                    )
                    callback.invoke(
                        0, resultJson, "failed"
                    )
                }
            })
        }
    }
}
