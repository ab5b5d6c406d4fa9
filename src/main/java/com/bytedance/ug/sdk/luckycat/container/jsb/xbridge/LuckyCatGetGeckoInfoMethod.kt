package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optArray
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoServiceProxy
import org.json.JSONObject

/**
 * Replies with the local versions of the Gecko client of access_key (the default client when none
 * is given): of the listed channels, or of every local channel when none are listed.
 */
@XBridgeMethod(name = "luckycatGetGeckoInfo")
class LuckyCatGetGeckoInfoMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatGetGeckoInfo"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val accessKey = params.optString("access_key", "").ifEmpty { LuckyCatGeckoServiceProxy.defaultGeckoKey ?: "" }
        val client = LuckyCatGeckoServiceProxy.getGeckoClient(accessKey)
        if (client == null) {
            callback.invoke(0, null, "gecko client is null")
            return
        }
        val versions = JSONObject()
        val channels = params.optArray("channels")
        if (channels != null && channels.size() > 0) {
            // A channel with no local package has version "".
            for (i in 0 until channels.size()) {
                val channel = channels.getString(i)
                versions.put(channel, client.getGeckoChannelVersion(channel))
            }
        } else {
            client.getAllChannelAndVersions().forEach { versions.put(it.first, it.second.toString()) }
        }
        val result = JSONObject()
        result.put("access_key", accessKey)
        result.put("versions", versions)
        result.put("is_updating", client.isUpdating())
        callback.invoke(1, result, "success")
    }
}
