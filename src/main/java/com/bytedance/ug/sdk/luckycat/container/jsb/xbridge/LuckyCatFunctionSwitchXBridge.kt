/*
 * Answers which named feature switches are on, reading the function_switch object of the host
 * settings afresh on each call. The reply maps each requested name to a boolean.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optArray
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatFunctionSwitch")
class LuckyCatFunctionSwitchXBridge : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatFunctionSwitch"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // The SDK feature switches of the host settings ("function_switch"), for each name of
        // function_list; a name the settings do not hold is off.
        val functionList = params.optArray("function_list")
        // A missing or empty list is refused with code 0 rather than answered with an empty
        // object.
        if (functionList == null || functionList.size() == 0) {
            callback.invoke(0, null, "function list is empty")
            return
        }
        // Without a function_switch object, every requested name reads false.
        val switches = LuckyCatSettingsManger.getInstance().luckyCatSettings.optJSONObject("function_switch") ?: JSONObject()
        val result = JSONObject()
        for (i in 0 until functionList.size()) {
            val functionName = functionList.getString(i)
            // optBoolean also accepts the string "true", so that turns a name on too. Duplicate
            // names collapse into one key of the result.
            result.put(functionName, switches.optBoolean(functionName, false))
        }
        callback.invoke(1, result, "success")
    }
}
