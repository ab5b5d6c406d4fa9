/*
 * Holds the pieces shared by the pedometer bridge calls: the status strings and error codes sent
 * back to the page, and a brand-based check for whether the activity-recognition permission is
 * required. It also has a helper that packs a status into a JSON callback and one that pushes a
 * step-count change event through a bridge method.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.os.Build

import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.utils.Logger

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

private const val JS_FUN_IS_STEP_COUNT_SUPPORT = "luckycatIsStepCountSupport"
private const val JS_FUN_TRY_INIT_PEDOMETER_SDK = "luckycatTryInitPedometerSDK"
private const val JS_FUN_GET_STEP_COUNT = "luckycatGetStepCount"
private const val JS_FUN_REGISTER_STEP_LISTENER = "luckycatRegisterStepListener"
private const val JS_FUN_UNREGISTER_STEP_LISTENER = "luckycatUnregisterStepListener"

const val DETAIL_STATUS_NO_PERMISSION = "no activity recognition permission"
const val DETAIL_STATUS_NOT_INIT = "pedometer not init"
const val DETAIL_STATUS_NOT_SUPPORT = "physical pedometer not work"
const val DETAIL_STATUS_SUPPORT = "pedometer is support"
const val DETAIL_STATUS_INIT_SUPPORT = "pedometer init success, now is support"
/**
 * Error codes paired with the status strings above: 1 supported, -6 no permission, -16 not
 * initialised, -1000 not supported.
 */
const val ERROR_CODE_NOT_INIT = -16
const val ERROR_CODE_NOT_SUPPORT = -1000
const val ERROR_CODE_SUPPORT = 1
const val ERROR_CODE_NO_PERMISSION = -6

/**
 * Returns false only when the lowercased device brand matches one specific brand and the config
 * enables the pedometer for it; every other device needs the permission.
 */
fun needRequestPermission(): Boolean {
    if (Build.BRAND.lowercase(Locale.getDefault()) == "xiaomi") {
        if (LuckyCatConfigManager.getInstance().isPedometerSupportXiaomi) {
            return false
        }
    }
    return true
}

internal fun sendCallback(
    callback: LuckyCatXBridgeCallbackProxy?,
    errorCode: Int,
    isSupport: Boolean,
    hasPermission: Boolean,
    isInit: Boolean,
    detailStatus: String
) {
    // With no callback there is nobody to answer, so nothing is built or sent.
    if (null == callback) {
        return
    }
    val json = JSONObject()
    try {
        json.put("detail_status", detailStatus)
        json.put("is_support", isSupport)
        json.put("is_init", isInit)
        json.put("has_permission", hasPermission)
    } catch (t: JSONException) {
        Logger.e(t.toString())
    }
    // The message is "success" only when isSupport is true, whatever errorCode is passed.
    callback.invoke(errorCode, json, if (isSupport) "success" else "failed")
}

/**
 * Sends luckycatOnStepChange with
 * {"code":1,"data":{"count":currentStep,"bridge_version":"3.0"},"message":"success"}; any failure
 * while building or sending is dropped silently.
 */
fun sendCurrentStepCount(currentStep: Int, bridge: BaseLuckyCatXBridgeMethod) {
    try {
        var json = JSONObject()
        json.put("code", 1)
        var dataJson = JSONObject()
        dataJson.put("count", currentStep)
        dataJson.put("bridge_version", "3.0")
        json.put("data", dataJson)
        json.put("message", "success")

        bridge.sendEvent("luckycatOnStepChange", json)
    } catch (e: Exception) {

    }
}
