/*
 * Turns a page request into a Gecko group update. It reads the required group and the optional
 * access_key, then looks up the client through LuckyCatGeckoServiceProxy. It answers 1 when
 * tryUpdate returns true, else 0, with its own message at each step that fails.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoServiceProxy

/**
 * Starts an update of every channel of the group of the Gecko client of access_key (the default
 * client when none is given).
 */
@XBridgeMethod(name = "luckycatUpdateGeckoGroup")
class LuckycatUpdateGeckoGroupMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatUpdateGeckoGroup"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val group = params.optString("group", "")
        // Only a missing or empty group is rejected; a whitespace-only group is passed on to
        // tryUpdate.
        if (group.isEmpty()) {
            callback.invoke(0, null, "group is empty")
            return
        }
        // An empty access_key falls back to defaultGeckoKey; when that is null as well, the empty
        // string is what getGeckoClient receives.
        val accessKey = params.optString("access_key", "").ifEmpty { LuckyCatGeckoServiceProxy.defaultGeckoKey ?: "" }
        val client = LuckyCatGeckoServiceProxy.getGeckoClient(accessKey)
        if (client == null) {
            callback.invoke(0, null, "gecko client is null")
            return
        }
        // The answer follows tryUpdate's return value alone.
        if (client.tryUpdate(group)) {
            callback.invoke(1, null, "success")
        } else {
            callback.invoke(0, null, "failed")
        }
    }
}
