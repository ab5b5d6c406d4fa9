/*
 * Bridges the page's "luckycatAuthWX" call to the config manager's WeChat authorization, following
 * the same steps as the Alipay bridge but reading no params. It checks that "com.tencent.mm" is
 * installed and replies failure at once if it is not. Otherwise it submits authWechat through
 * ThreadPlus and answers from IAuthCallback, recording each outcome in DebugManager under
 * "wx_auth".
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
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

@XBridgeMethod(name = "luckycatAuthWX")
class LuckyCatAuthWXMethod : BaseLuckyCatXBridgeMethod() {
    override val name = "luckycatAuthWX"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        ALog.i("LuckyCatStorageBridge", "3.0: $name")
        // A missing app ends the call here with code 0 and error_code 90021, before any thread is
        // used.
        if (!ToolUtils.checkAppInstalled("com.tencent.mm")) {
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

        // authWechat runs through ThreadPlus.submitRunnable, so the page's reply comes from the
        // callback below rather than from handle itself.
        ThreadPlus.submitRunnable {
            LuckyCatConfigManager.getInstance()
                .authWechat(object : IAuthCallback {
                    override fun onSuccess(result: JSONObject) {
                        DebugManager.checkSuccess("wx_auth")
                        callback.invoke(
                            1, result, "success",
                        )
                    }

                    // Failure builds a fresh JSON object from the manager's errCode and errMsg. A
                    // JSONException there is only printed, and the page still gets code 0 with
                    // whatever keys were set.
                    override fun onFailed(errCode: Int, errMsg: String) {
                        val resultJson = JSONObject()
                        try {
                            resultJson.put("error_code", errCode)
                            resultJson.put("error_msg", errMsg)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // DebugManager always gets 100002 here, whatever errCode the manager
                        // passed.
                        DebugManager.checkFail(
                            "wx_auth",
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
