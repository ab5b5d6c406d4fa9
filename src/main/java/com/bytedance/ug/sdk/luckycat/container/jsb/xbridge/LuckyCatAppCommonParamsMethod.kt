/*
 * Answers the page's "luckycatAppCommonParams" call with the host's common request parameters.
 * handle has the config manager fill a string map and copies every entry into a JSON object. It
 * replies code 1 with "success", or code 0 with the exception text when a put fails.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONException
import org.json.JSONObject

@XBridgeMethod(name = "luckycatAppCommonParams")
class LuckyCatAppCommonParamsMethod : BaseLuckyCatXBridgeMethod() {
    override val name = "luckycatAppCommonParams"


    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // A fresh map is made on each call, with an initial capacity of 16; putCommonParams writes
        // into this map rather than returning one.
        val requestParams: MutableMap<String, String> = HashMap(16)
        LuckyCatConfigManager.getInstance().putCommonParams(requestParams, false)

        val responseJson = JSONObject()
        try {
            for (entry in requestParams.entries) {
                responseJson.put(entry.key, entry.value)
            }
            callback.invoke(
                1, responseJson, "success",
            )
        } catch (e: JSONException) {
            // This is reached only if put throws, and responseJson then holds just the entries
            // copied before the failing one.
            callback.invoke(
                0,
                responseJson,
                e.toString()
            )
        }
    }
}
