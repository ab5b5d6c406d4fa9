/*
 * Caches a share token passed in by the page, using the config manager. handle checks first for an
 * app context and then for a non-empty "token", stopping with code 0 and error_code -1 at the
 * first check that fails. It then replies code 1 with error_code 1 when cacheShareTokenContent
 * returns true, and code 0 otherwise.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatCacheShareToken")
class LuckyCatCacheShareTokenMethod : BaseLuckyCatXBridgeMethod() {
    override val name = "luckycatCacheShareToken"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val context = LuckyCatConfigManager.getInstance().appContext
        // A single JSON object serves every reply path, including the catch below.
        val resultJson = JSONObject()
        try {
            if (context == null) {
                resultJson.put("error_code", -1)
                resultJson.put("error_msg", "context_null")
                callback.invoke(
                    0, resultJson, "failed"
                )
                return
            }
            // A missing token defaults to the empty string, which the next check rejects just like
            // an explicit empty value.
            val token = optString(params, "token", "")
            if (TextUtils.isEmpty(token)) {
                resultJson.put("error_code", -1)
                resultJson.put("error_msg", "token is empty")
                callback.invoke(
                    0,
                    resultJson,
                    "failed"
                )
                return
            }

            if (LuckyCatConfigManager.getInstance().cacheShareTokenContent(context, token)) {
                resultJson.put("error_code", 1)
                resultJson.put("error_msg", "success")
                callback.invoke(
                    1, resultJson, "success"
                )
            } else {
                resultJson.put("error_code", -1)
                resultJson.put("error_msg", "cache failed")
                callback.invoke(
                    0, resultJson, "failed"
                )
            }
        } catch (t: Throwable) {
            // Any Throwable from the steps above ends here with code 0. resultJson then holds
            // whatever keys were put before the throw, possibly none.
            callback.invoke(
                0, resultJson, "failed"
            )
        }
    }
}
