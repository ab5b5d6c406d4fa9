/*
 * Adapts the untyped luckycatRemoveCalendarEvent bridge call to the typed handle that
 * LuckyCatRemoveCalendarEventXBridge implements. The raw map is converted into
 * XDeleteCalendarEventParamModel, and the XDeleteCalendarEventCallback passed along forwards
 * results to the proxy. Invalid input fails with -3 before any subclass code runs.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.base

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XDeleteCalendarEventParamModel
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XDeleteCalendarEventResultModel
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

abstract class BaseLuckyCatRemoveCalendarEventMethod : BaseLuckyCatXBridgeMethod() {

    override val name: String get() {
        return "luckycatRemoveCalendarEvent"
    }

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // A null from convert selects the -3 branch below, so the typed handle is not called for
        // that input.
        XDeleteCalendarEventParamModel.convert(params)?.also {
            handle(it, object : XDeleteCalendarEventCallback {
                override fun onSuccess(data: XDeleteCalendarEventResultModel, msg: String) {
                    // Whatever msg the subclass passes, the caller receives "delete success";
                    // LuckyCatRemoveCalendarEventXBridge passes "delete Success".
                    this@BaseLuckyCatRemoveCalendarEventMethod.onSuccess(callback,
                        data?.let { XDeleteCalendarEventResultModel.convert(it) }, "delete success")
                }

                override fun onFailure(code: Int, msg: String) {
                    // Resolves to the enclosing class's three-argument onFailure, keeping the
                    // subclass's code and message.
                    onFailure(callback, code, msg)
                }
            }, type)
        } ?: run {
            onFailure(callback, -3, "your input is invalid. Please check")
        }
    }

    abstract fun handle(
        params: XDeleteCalendarEventParamModel,
        callback: XDeleteCalendarEventCallback,
        type: XBridgePlatformType
    )

    interface XDeleteCalendarEventCallback {

        fun onSuccess(data: XDeleteCalendarEventResultModel, msg: String)

        fun onFailure(code: Int = 0, msg: String)

    }
}
