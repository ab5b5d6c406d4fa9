/*
 * Bridge method that forwards a JavaScript error object from the page to monitoring as the event
 * luckycat_js_error.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.model.LuckyCatEvent
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.impl.xbridge.getJSONObjectByKey

@XBridgeMethod(name = "luckycatSendJSError")
class LuckycatSendJsError : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatSendJSError"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val error = params.getJSONObjectByKey()
        // A null object or one with no keys is rejected with code 0 and nothing is reported, so an
        // empty {} never reaches monitoring.
        if (error == null || error.length() == 0) {
            callback.invoke(0, null, "error is empty")
            return
        }
        LuckyCatEvent.onMonitorEvent("luckycat_js_error", error)
        // The reply carries no data either way; code 1 means only that the event was handed to
        // onMonitorEvent.
        callback.invoke(1, null, "success")
    }
}
