/*
 * Reports whether the user is logged in, read from LuckyCatConfigManager on each call, as is_login
 * in a code-1 reply.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatIsLogin")
class LuckyCatIsLoginMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatIsLogin"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val result = JSONObject()
        // The bridge has no failure path: neither params nor context is checked before the reply.
        result.put("is_login", LuckyCatConfigManager.getInstance().isLogin)
        callback.invoke(1, result, "success")
    }
}
