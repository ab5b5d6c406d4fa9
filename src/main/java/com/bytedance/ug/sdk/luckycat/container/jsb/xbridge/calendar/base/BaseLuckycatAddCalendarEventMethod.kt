/*
 * Adapts the untyped luckycatAddCalendarEvent bridge call to a typed handle for subclasses. handle
 * converts the raw map into XCreateCalendarEventParamModel, or fails with -3 when conversion gives
 * null. It wraps the proxy in an XCreateCalendarEventCallback whose results are converted back
 * before reaching the caller.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.base

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XCreateCalendarEventParamModel
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XCreateCalendarEventResultModel
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

/**
 * IDL中的method 为 luckycatAddCalendarEvent
 */
abstract class BaseLuckycatAddCalendarEventMethod : BaseLuckyCatXBridgeMethod() {


    override val name: String get() {
        return "luckycatAddCalendarEvent"
    }

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        XCreateCalendarEventParamModel.convert(params)?.also {
            handle(it, object : XCreateCalendarEventCallback {
                override fun onSuccess(result: XCreateCalendarEventResultModel, msg: String) {
                    // Unlike the read and remove bridges, the subclass's own message is passed
                    // through instead of a fixed one.
                    onSuccess(callback, XCreateCalendarEventResultModel.convert(result), msg)
                }

                override fun onFailure(code: Int, msg: String) {
                    // Three arguments route this to the enclosing class's onFailure rather than
                    // back to itself.
                    onFailure(callback, code, msg)
                }
            }, type)
        } ?: run {
            onFailure(callback, -3, "Your input is invalid. Please check it.")
        }
    }


    abstract fun handle(
        params: XCreateCalendarEventParamModel,
        callback: XCreateCalendarEventCallback,
        type: XBridgePlatformType
    )

    interface XCreateCalendarEventCallback {

        fun onSuccess(result: XCreateCalendarEventResultModel, msg: String)

        // Both parameters have defaults, so a bare onFailure() reports code 0 with an empty
        // message.
        fun onFailure(code: Int = 0, msg: String = "")

    }
}
