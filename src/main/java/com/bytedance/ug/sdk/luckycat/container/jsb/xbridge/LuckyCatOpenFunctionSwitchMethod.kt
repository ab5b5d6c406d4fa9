/*
 * Asks FunctionSwitchUtils.openFunctionSetting to open the setting named by function_name, passing
 * the current activity. It replies 1 "success" when that call returns true and 0 "fail" otherwise.
 * The function name and activity are passed on as read, with no blank or null check here.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.utils.FunctionSwitchUtils
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.utils.Logger

@XBridgeMethod(name = "luckycatOpenFunctionSwitch")
class LuckyCatOpenFunctionSwitchMethod: BaseLuckyCatXBridgeMethod() {

    override val name: String = "luckycatOpenFunctionSwitch"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        Logger.i("LuckyCatStorageBridge", "luckyCatOpenFunctionSwitch on call")
        val functionName = params.optString("function_name")
        if (FunctionSwitchUtils.openFunctionSetting(getCurActivity(), functionName)) {
             callback.invoke(1, null, "success")
        } else {
            callback.invoke(0, null, "fail")
        }
    }
}
