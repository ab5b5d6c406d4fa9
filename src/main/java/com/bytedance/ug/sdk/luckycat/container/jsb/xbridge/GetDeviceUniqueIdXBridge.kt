/*
 * Replies with the device id held in the SDK config, which the host fills in before the page runs.
 * The params are not read.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatGetDeviceUniqueId")
class GetDeviceUniqueIdXBridge : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatGetDeviceUniqueId"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val deviceId = LuckyCatConfigManager.getInstance().deviceId
        // Null and the empty string both fail with status 0 and no data, so a page never receives
        // a blank id.
        if (deviceId.isNullOrEmpty()) {
            callback.invoke(0, null, "device id is empty")
            return
        }
        val result = JSONObject()
        result.put("device_id", deviceId)
        // The success reply has status 1 and the data {"device_id": id}.
        callback.invoke(1, result, "success")
    }
}
