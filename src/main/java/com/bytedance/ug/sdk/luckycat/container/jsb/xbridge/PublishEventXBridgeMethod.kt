/*
 * Handles the "luckycatPublishEvent" bridge call by reading an event name and an optional params
 * map and broadcasting that event to every registered container view. handle checks the name,
 * converts the params map to JSON and hands both to sendEventToAllContainers. It then answers
 * through the callback with an error_code field, 1 when the broadcast reports true and 0 plus
 * error_msg otherwise. JSON building failures are only logged, and no callback is sent for them.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.impl.lynx.LuckyCatContainerIDManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException
import org.json.JSONObject

class PublishEventXBridgeMethod : BaseLuckyCatXBridgeMethod() {

    private val methodName = "luckycatPublishEvent"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // An empty default means a missing eventName is caught by the emptiness check below rather
        // than failing here.
        val eventName = params.optString("eventName", "")
        // When "params" is absent this stays null, and containers then receive the event without a
        // "data" key.
        val jsonParams = params.optMap("params", null)?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }

        val jsonObject = JSONObject()
        try {
            // An empty name is answered right away with error_code 0, and no container is
            // contacted.
            if (TextUtils.isEmpty(eventName)) {
                jsonObject.put("error_code", 0)
                jsonObject.put("error_msg", "event name is null")
                callback.invoke(1, jsonObject, "")
                return
            }
            if (sendEventToAllContainers(eventName, jsonParams)) {
                jsonObject.put("error_code", 1)
            } else {
                jsonObject.put("error_code", 0)
                jsonObject.put("error_msg", "send event error")
            }
            callback.invoke(1, jsonObject, "")

        } catch (e: JSONException) {
            Logger.d("LuckyCatStorageBridge", e.message, e)
        }

    }

    override val name: String get() {
        return methodName
    }

    /**
     * Walks every ID from LuckyCatContainerIDManager, skipping null or empty IDs and IDs without a
     * view, and sends the event to each view's LuckyCatView. It returns true once the loop ends,
     * however many views actually received it.
     */
    private fun sendEventToAllContainers(eventName: String, jsonObject: JSONObject?): Boolean {
        if (TextUtils.isEmpty(eventName)){
            return false
        }
        val allContainerID = LuckyCatContainerIDManager.getAllContainerID()
        allContainerID.forEach {
            if(it.isNullOrEmpty()) return@forEach
            val iContainerIDView = LuckyCatContainerIDManager.getIContainerIDView(it)
            // A new payload object is built for each container, so every receiver gets its own
            // wrapper with the shared params under "data".
            val param = JSONObject()
            jsonObject?.let {
                param.put("data", jsonObject)
            }
            iContainerIDView?.let {
                val luckyCatView = iContainerIDView.getLuckyCatView()
                luckyCatView?.sendEvent(eventName, param)
            }
        }
       return true
    }

}
