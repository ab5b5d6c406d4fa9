/*
 * Asks FunctionSwitchUtils whether a named host function is on and replies {"is_open": value}. The
 * answer is a nullable Boolean, and null stops the call before any data is built.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.utils.FunctionSwitchUtils
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatCheckFunctionSwitch")
class LuckyCatCheckFunctionSwitchMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatCheckFunctionSwitch"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // A switch the host does not know is reported as a failure, not as off.
        val functionName = params.optString("function_name")
        // The context falls back from the activity to the container's Context to the app context.
        // It can still be null, and it is passed on without a check.
        val context = curActivity ?: provideContext(Context::class.java) ?: LuckyCatConfigManager.getInstance().appContext
        // The three states map to three replies. true replies 1 with is_open true, false replies 1
        // with is_open false, and null replies 0 with "function not support".
        val isOpen = FunctionSwitchUtils.isFunctionOpen(context, functionName)
        if (isOpen == null) {
            callback.invoke(0, null, "function not support")
            return
        }
        val result = JSONObject()
        result.put("is_open", isOpen)
        callback.invoke(1, result, "success")
    }
}
