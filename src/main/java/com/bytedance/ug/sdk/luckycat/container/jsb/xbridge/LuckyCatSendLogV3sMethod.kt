/*
 * Bridge handler that sends a batch of app-log events, one per object in the events array, using
 * each object's event_name and params.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.model.LuckyCatEvent
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.impl.xbridge.getJSONArrayByKey

@XBridgeMethod(name = "luckycatSendLogV3s")
class LuckyCatSendLogV3sMethod : BaseLuckyCatXBridgeMethod() {

    override val name = "luckycatSendLogV3s"

    override fun canRunInBackground(): Boolean {
        return true
    }

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType,
    ) {
        val events = params.getJSONArrayByKey("events")
        // A missing or empty events array fails with code 0 and sends nothing.
        if (events == null || events.length() == 0) {
            callback.invoke(0, msg = "failed")
        } else {
            val length = events.length()
            for (i in 0 until length) {
                // Non-object entries are skipped; a missing event_name becomes an empty string
                // through optString, and missing params pass as null.
                val event = events.optJSONObject(i)
                if (event != null) {
                    LuckyCatEvent.onAppLogEvent(
                        event.optString("event_name"),
                        event.optJSONObject("params")
                    )
                }
            }
            // Success is reported once the loop ends, even when no entry was an object.
            callback.invoke(1, msg = "success")
        }
    }
}
