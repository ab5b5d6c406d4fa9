/*
 * Writes one message from the page to ALog at the level the page names and replies 1. An empty
 * message replies 0 and nothing is logged.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatALog")
class LuckyCatALogBridge : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatALog"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val message = params.optString("message", "")
        // A missing message defaults to "", so a missing message and an empty one are both
        // rejected.
        if (message.isEmpty()) {
            callback.invoke(0, null, "message is empty")
            return
        }
        // Without a tag, entries are logged under "LuckyCatALog".
        val tag = params.optString("tag", "LuckyCatALog")
        // An unknown level is logged as info.
        when (params.optString("level", "i")) {
            "d", "debug" -> ALog.d(tag, message)
            "w", "warn" -> ALog.w(tag, message)
            "e", "error" -> ALog.e(tag, message)
            else -> ALog.i(tag, message)
        }
        // Success is replied at every level, the info fallback included. For example, level
        // "verbose" is logged with ALog.i and still replies 1.
        callback.invoke(1, null, "success")
    }
}
