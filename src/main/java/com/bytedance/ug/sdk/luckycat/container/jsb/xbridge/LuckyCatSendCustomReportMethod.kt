/*
 * Bridge handler that forwards the page's params as a monitor event named luckycat_custom_report
 * and answers success without checking the outcome.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.model.LuckyCatEvent
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.impl.xbridge.getJSONObjectByKey

@XBridgeMethod(name = "luckycatSendCustomReport")
class LuckyCatSendCustomReportMethod : BaseLuckyCatXBridgeMethod() {

    override val name = "luckycatSendCustomReport"

    /**
     * Reports true so the handler is marked runnable in the background; it touches no activity.
     */
    override fun canRunInBackground(): Boolean {
        return true
    }

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType,
    ) {
        // Whatever getJSONObjectByKey returns for the params is passed on as the event body, with
        // no field checks.
        LuckyCatEvent.onMonitorEvent("luckycat_custom_report", params.getJSONObjectByKey())

        callback.invoke(1, msg = "success")
    }
}
