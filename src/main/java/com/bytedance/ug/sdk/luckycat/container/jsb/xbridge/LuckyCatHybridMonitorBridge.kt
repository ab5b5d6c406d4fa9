/*
 * Forwards a monitor event from the page to LuckyCatEvent under the page's service name. The event
 * data is assembled from the status string and up to three JSON objects.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.model.LuckyCatEvent
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.impl.xbridge.getJSONObjectByKey
import org.json.JSONObject

@XBridgeMethod(name = "luckycatHybridMonitor")
class LuckyCatHybridMonitorBridge : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatHybridMonitor"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val serviceName = params.optString("service_name", "")
        // Without a service name the event has nowhere to go, so nothing is sent and code 0 is
        // returned.
        if (serviceName.isEmpty()) {
            callback.invoke(0, null, "service name is empty")
            return
        }
        val data = JSONObject()
        // status is always present, as an empty string when the page gave none.
        data.put("status", params.optString("status", ""))
        // category, metric and extra are copied only when getJSONObjectByKey gives an object;
        // otherwise the key is left out of data.
        params.getJSONObjectByKey("category")?.let { data.put("category", it) }
        params.getJSONObjectByKey("metric")?.let { data.put("metric", it) }
        params.getJSONObjectByKey("extra")?.let { data.put("extra", it) }
        LuckyCatEvent.onMonitorEvent(serviceName, data)
        // Success means only that the event was handed to onMonitorEvent.
        callback.invoke(1, null, "success")
    }
}
