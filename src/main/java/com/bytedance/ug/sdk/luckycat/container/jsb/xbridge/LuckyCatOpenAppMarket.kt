/*
 * Handles a page's request to open an app market for one package. It reads the target package name
 * and an optional list of market packages. It tries an automatic market download only when the
 * config flag and both BridgeUtils device checks pass. If that download fails, or the checks don't
 * pass, it hands the callback to BridgeUtils.handleOnlyJump, which only jumps to a market.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optArray
import com.bytedance.ies.xbridge.optString
import com.bytedance.ies.xbridge.toObjectList
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.browser.bridge.BridgeUtils
import com.bytedance.ug.sdk.luckycat.impl.manager.AutoDownloadManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONArray

@XBridgeMethod(name = "luckycatOpenAppMarket")
class LuckyCatOpenAppMarket : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatOpenAppMarket"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val context = getCurActivity()
        val pkgName = params.optString("pkg_name", "")
        // Any failure while reading or converting market_pkg_list gives an empty JSONArray, so a
        // malformed list never blocks the jump. A missing list also ends up empty through the
        // ArrayList default.
        val marketJsonArray = try {
            val list: List<Any?>? = params.optArray("market_pkg_list")?.toObjectList() ?: ArrayList()
            JSONArray(list)

        } catch (e: Throwable) {
            JSONArray()
        }
        // Without a current activity nothing below runs and the reply is 0 "activity is null", so
        // the blank-package check only applies when an activity exists.
        if (context != null) {
            if (pkgName.isBlank()) {
                callback.invoke(0, null, "pkg name is null")
                return
            }
            // All three conditions must hold for the auto-download path; if any one is false, the
            // plain jump in the else branch runs, tagged "fe".
            if (LuckyCatConfigManager.getInstance().isAutoDownloadAppInMarket()
                && BridgeUtils.checkDeviceBrand() && BridgeUtils.isInstallAimStore()
            ) {
                Logger.d("LuckyCatStorageBridge", "use super dao liang")
                AutoDownloadManager.getInstance().jumpMarketAndDownload(
                    context,
                    pkgName,
                    object : AutoDownloadManager.AutoCallback {
                        override fun onResult(success: Boolean) {
                            // On a failed auto-download the same plain jump runs as in the else
                            // branch, but tagged "fe_fallback" instead of "fe", so the two routes
                            // into handleOnlyJump can be told apart.
                            if (success) {
                                callback.invoke(1, null, "success")
                            } else {
                                BridgeUtils.handleOnlyJump(
                                    context,
                                    callback,
                                    pkgName,
                                    marketJsonArray,
                                    "fe_fallback"
                                )
                            }
                        }

                    },"fe"
                )
            } else {
                BridgeUtils.handleOnlyJump(
                    context,
                    callback,
                    pkgName,
                    marketJsonArray,
                    "fe"
                )
            }
            // Returning here keeps the "activity is null" reply from also being sent after the
            // market path has taken over the callback.
            return
        }
        callback.invoke(0, null, "activity is null")
    }
}
