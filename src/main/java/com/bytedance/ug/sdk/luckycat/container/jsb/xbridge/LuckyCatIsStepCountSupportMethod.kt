/*
 * Holds the pedometer readiness check shared by the step bridges, and the bridge that reports
 * pedometer support. checkPedometerReady tests permission, then SDK setup, then device support,
 * and sends the reply for the first failure it meets. The support bridge adds its own success
 * reply only when all three pass.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.Manifest
import android.app.Activity
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

/**
 * Sends the failure reply and returns false when the pedometer cannot count now: no permission
 * (-6), not set up (-16) or not supported (-1000). Returns true, sending nothing, when it can.
 */
internal fun checkPedometerReady(activity: Activity?, callback: LuckyCatXBridgeCallbackProxy): Boolean {
    val manager = LuckyCatConfigManager.getInstance()
    // A missing permission stops the check only when needRequestPermission also returns true.
    if (!manager.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) && needRequestPermission()) {
        // Permission is tested first, so a device lacking both permission and setup reports the
        // permission failure, with the real setup state sent alongside.
        sendCallback(callback, ERROR_CODE_NO_PERMISSION, false, false, manager.isPedometerSDKInit, DETAIL_STATUS_NO_PERMISSION)
        return false
    }
    if (!manager.isPedometerSDKInit) {
        // Past the first check, the permission field of each failure reply is sent as true.
        sendCallback(callback, ERROR_CODE_NOT_INIT, false, true, false, DETAIL_STATUS_NOT_INIT)
        return false
    }
    if (!manager.isSupportPedometer) {
        sendCallback(callback, ERROR_CODE_NOT_SUPPORT, false, true, true, DETAIL_STATUS_NOT_SUPPORT)
        return false
    }
    return true
}

@XBridgeMethod(name = "luckycatIsStepCountSupport")
class LuckyCatIsStepCountSupportMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatIsStepCountSupport"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // On false the failure reply has already been sent, so nothing is added here.
        if (checkPedometerReady(curActivity, callback)) {
            sendCallback(callback, ERROR_CODE_SUPPORT, true, true, true, DETAIL_STATUS_SUPPORT)
        }
    }
}
