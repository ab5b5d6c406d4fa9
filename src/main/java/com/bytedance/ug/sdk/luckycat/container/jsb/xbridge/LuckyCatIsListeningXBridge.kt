/*
 * Answers the bridge call luckycatIsListening with a JSON object whose is_listening flag mirrors
 * the listen config held by LuckyCatConfigManager.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatIsListening")
class LuckyCatIsListeningXBridge : BaseLuckyCatXBridgeMethod()
{
    private val bridgeName = "luckycatIsListening"
    override fun handle(params: XReadableMap, callback: LuckyCatXBridgeCallbackProxy, type: XBridgePlatformType)
    {
        val result = JSONObject()
        // A missing listen config counts as not listening, so the reply always carries a boolean
        // under is_listening and never leaves the key out.
        val isListening =
            LuckyCatConfigManager.getInstance().luckyCatListenConfig?.isListening ?: false
        result.put("is_listening", isListening)
        // The callback runs synchronously on the calling thread with status code 1 and the result
        // object.
        callback.invoke(1, result)
    }

    override val name: String
        get() = bridgeName
}
