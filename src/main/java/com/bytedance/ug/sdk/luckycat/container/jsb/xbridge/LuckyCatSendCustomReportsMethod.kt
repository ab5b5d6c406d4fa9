/*
 * Bridge handler that posts a batch of monitor events: each object in the reports array is sent as
 * luckycat_custom_report with its data field as the body.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.model.LuckyCatEvent
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.impl.xbridge.getJSONArrayByKey

@XBridgeMethod(name = "luckycatSendCustomReports")
class LuckyCatSendCustomReportsMethod : BaseLuckyCatXBridgeMethod() {

    override val name = "luckycatSendCustomReports"

    override fun canRunInBackground(): Boolean {
        return true
    }

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType,
    ) {
        val reports = params.getJSONArrayByKey("reports")

        // A missing or empty reports array fails with code 0 and sends nothing.
        if (reports == null || reports.length() == 0) {
            callback.invoke(0, msg = "failed")
        } else {
            val length = reports.length()
            for (i in 0 until length) {
                // Entries that are not JSON objects are skipped silently; an entry without data
                // still sends the event, with a null body.
                val report = reports.optJSONObject(i)
                if (report != null) {
                    LuckyCatEvent.onMonitorEvent("luckycat_custom_report", report.optJSONObject("data"))
                }
            }
            // Success is reported even if every entry was skipped, e.g. reports = [1, 2].
            callback.invoke(1, msg = "success")
        }
    }
}
