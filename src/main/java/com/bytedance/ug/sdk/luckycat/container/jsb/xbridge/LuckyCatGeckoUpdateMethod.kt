/*
 * Asks a Gecko client to update a set of channels and reports only whether tryUpdate accepted the
 * request. Channel names are cleaned first, and the access key falls back to the proxy's default
 * before the client is looked up. A missing client, a throw from tryUpdate or a false return each
 * give code 0.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optArray
import com.bytedance.ies.xbridge.optBoolean
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoServiceProxy

/**
 * Starts an update of the listed channels of the Gecko client of access_key (the default client
 * when none is given). The reply says whether the update started; luckycatGetGeckoInfo shows the
 * versions it brought.
 */
@XBridgeMethod(name = "luckycatGeckoUpdate")
class LuckyCatGeckoUpdateMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatGeckoUpdate"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // Entries that are not strings, and empty strings, are dropped, so ["", 3] leaves nothing
        // and is refused below.
        val channels = params.optArray("channels")?.toList()?.filterIsInstance<String>()?.filter { it.isNotEmpty() }
        if (channels.isNullOrEmpty()) {
            callback.invoke(0, null, "channels is empty")
            return
        }
        // An empty access_key with a null default ends in an empty key, which the client lookup
        // receives as is.
        val accessKey = params.optString("access_key", "").ifEmpty { LuckyCatGeckoServiceProxy.defaultGeckoKey ?: "" }
        val client = LuckyCatGeckoServiceProxy.getGeckoClient(accessKey)
        if (client == null) {
            callback.invoke(0, null, "gecko client is null")
            return
        }
        // Any throwable from tryUpdate is caught and its toString becomes the message, so a throw
        // never reaches the page as success.
        val started = try {
            client.tryUpdate(channels, params.optBoolean("is_force", false), null)
        } catch (t: Throwable) {
            callback.invoke(0, null, t.toString())
            return
        }
        // The success reply carries no data. Started only means tryUpdate returned true, not that
        // the channels are already updated.
        if (started) {
            callback.invoke(1, null, "success")
        } else {
            callback.invoke(0, null, "failed")
        }
    }
}
