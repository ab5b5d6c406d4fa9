/*
 * Bridge call that asks LuckyCatConfigManager to sync time for a named scene and answers code 1
 * once that call returns.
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

@XBridgeMethod(name = "luckycatSyncTime")
class LuckyCatSyncTimeMethod : BaseLuckyCatXBridgeMethod() {

    override val name: String = "luckycatSyncTime"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val scene = params.optString("scene")
        // A null or empty scene is replaced by the fixed fallback string, so syncTime never gets
        // an empty label.
        val act = if (TextUtils.isEmpty(scene)) "unkonw" else scene
        LuckyCatConfigManager.getInstance().syncTime(act)
        // Success is reported without checking any result of syncTime; only an exception thrown
        // from it would stop the callback.
        callback.invoke(
            1,
            null,
            "success"
        )
    }

}
