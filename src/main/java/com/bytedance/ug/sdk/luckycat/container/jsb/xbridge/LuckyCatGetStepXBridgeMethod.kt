/*
 * Replies with the pedometer's current count, read from LuckyCatConfigManager, once
 * checkPedometerReady has passed.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

/**
 * Replies with the pedometer's current count, or with the pedometer's state code when it cannot
 * count.
 */
@XBridgeMethod(name = "luckycatGetStepCount")
class LuckyCatGetStepXBridgeMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatGetStepCount"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // checkPedometerReady has already sent the failure reply when it returns false, so
        // returning here sends nothing more.
        if (!checkPedometerReady(curActivity, callback)) {
            return
        }
        val json = JSONObject()
        json.put("count", LuckyCatConfigManager.getInstance().currentStep)
        json.put("bridge_version", "3.0")
        // The reply code is ERROR_CODE_SUPPORT, the constant the support bridge sends on success,
        // rather than the literal 1 most bridges use. bridge_version is a fixed string sent with
        // every count.
        callback.invoke(ERROR_CODE_SUPPORT, json, "success")
    }
}
