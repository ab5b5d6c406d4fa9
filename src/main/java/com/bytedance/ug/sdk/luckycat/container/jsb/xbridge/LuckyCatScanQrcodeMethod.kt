/*
 * Bridge handler that starts a QR scan through LuckyCatConfigManager and relays its outcome to the
 * page. It needs a current activity, converts the incoming params to a JSONObject for the scanner,
 * and maps the scanner's onSuccess and onFailed callbacks to code 1 and code 0 replies.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IQrScanCallback
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

@XBridgeMethod(name = "luckycatScanCode")
class LuckyCatScanQrcodeMethod : BaseLuckyCatXBridgeMethod() {

    override val name = "luckycatScanCode"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // Without an activity the scan cannot start, so the call fails immediately with "context
        // null".
        val curActivity = curActivity ?: run {
            callback.invoke(0, msg = "context null")
            return
        }

        // A conversion error is only logged; the scan still starts with a null config instead of
        // failing the call.
        val json = try {
            Logger.i("LuckyCatStorageBridge", "LuckyCatScanQrcodeMethod() params.toString() = $params")
            XReadableJSONUtils.xReadableMapToJSONObject(params)
        } catch (e: Throwable) {
            Logger.i("LuckyCatStorageBridge", e.localizedMessage)
            null
        }

        LuckyCatConfigManager.getInstance().starQrScan( curActivity, json, object : IQrScanCallback {
            // isNeedJump is not forwarded; the page receives only jump_url and data.
            override fun onSuccess(isNeedJump: Boolean, jumpUrl: String, scanData: String) {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("jump_url", jumpUrl)
                    jsonObject.put("data", scanData)
                } catch (e: Throwable) {
                    // A put error is only printed, and success is still reported, possibly with a
                    // partial object.
                    e.printStackTrace()
                }
                callback.invoke(1, jsonObject, "success")
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                val jsonObject = JSONObject()
                try {
                    // The key here is error_message, unlike error_msg used by the save-image
                    // handler.
                    jsonObject.put("error_code", errCode)
                    jsonObject.put("error_message", errMsg)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                callback.invoke(0, jsonObject, "failed")
            }
        })
    }
}
