/*
 * Bridge call that makes sure the pedometer is ready and reports its state through sendCallback. A
 * permission gate comes first. After it, the call either starts an async init whose onFinish sends
 * the answer, or answers at once when init has already happened. Each branch sends one callback,
 * with is_support, is_init and has_permission set for that case.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.Manifest
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IPedometerSDKInitCallback
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

@XBridgeMethod(name = "luckycatTryInitPedometerSDK")
class LuckyCatTryInitPedometerSDKMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatTryInitPedometerSDK"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // Fails only when the permission is missing and needRequestPermission is true. On the
        // exempted brand the check is bypassed, and the later answers still report has_permission
        // true. Example: no permission on any other brand gives code -6, is_support false and
        // message "failed".
        if (!LuckyCatConfigManager.getInstance().hasPermission(
                curActivity,
                Manifest.permission.ACTIVITY_RECOGNITION
            ) && needRequestPermission()
        ) {
            sendCallback(
                callback = callback,
                errorCode = ERROR_CODE_NO_PERMISSION,
                isSupport = false,
                hasPermission = false,
                isInit = false,
                detailStatus = DETAIL_STATUS_NO_PERMISSION
            )
        } else {
            // When the pedometer is not yet initialised, the answer waits for initPedometer's
            // onFinish, so the callback arrives asynchronously and carries the init-success status
            // string.
            if (!LuckyCatConfigManager.getInstance().isPedometerSDKInit) {
                LuckyCatConfigManager.getInstance()
                    .initPedometer(object : IPedometerSDKInitCallback {
                        override fun onFinish() {
                            // isSupportPedometer is read only after init finishes, giving code 1
                            // or -1000.
                            if (LuckyCatConfigManager.getInstance().isSupportPedometer) {
                                sendCallback(
                                    callback = callback,
                                    errorCode = ERROR_CODE_SUPPORT,
                                    isSupport = true,
                                    hasPermission = true,
                                    isInit = true,
                                    detailStatus = DETAIL_STATUS_INIT_SUPPORT
                                )
                            } else {
                                sendCallback(
                                    callback = callback,
                                    errorCode = ERROR_CODE_NOT_SUPPORT,
                                    isSupport = false,
                                    hasPermission = true,
                                    isInit = true,
                                    detailStatus = DETAIL_STATUS_NOT_SUPPORT
                                )
                            }
                        }
                    })
            } else {
                // Already initialised: support is read at once, and the plain support string tells
                // this case apart from a fresh init.
                if (LuckyCatConfigManager.getInstance().isSupportPedometer) {
                    sendCallback(
                        callback = callback,
                        errorCode = ERROR_CODE_SUPPORT,
                        isSupport = true,
                        hasPermission = true,
                        isInit = true,
                        detailStatus = DETAIL_STATUS_SUPPORT
                    )
                } else {
                    sendCallback(
                        callback = callback,
                        errorCode = ERROR_CODE_NOT_SUPPORT,
                        isSupport = false,
                        hasPermission = true,
                        isInit = true,
                        detailStatus = DETAIL_STATUS_NOT_SUPPORT
                    )
                }
            }
        }
    }
}
