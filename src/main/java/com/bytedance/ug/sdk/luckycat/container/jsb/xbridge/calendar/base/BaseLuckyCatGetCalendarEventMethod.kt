/*
 * Adapts the untyped luckycatGetCalendarEvent bridge call to a typed one. handle converts the raw
 * map into XReadCalendarEventParamModel and passes it, with a callback wrapping the proxy, to the
 * abstract handle a subclass implements. Success results are converted back with a fixed message,
 * and input that converts to null fails with -3.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.base

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XReadCalendarEventParamModel
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XReadCalendarEventResultModel
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

/**
 * IDL中的method 为 luckycatGetCalendarEvent
 */
abstract class BaseLuckyCatGetCalendarEventMethod : BaseLuckyCatXBridgeMethod() {

    override val name: String get() {
        return "luckycatGetCalendarEvent"
    }

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        XReadCalendarEventParamModel.convert(params)?.also {
            handle(it, object : XReadCalendarEventCallback {
                override fun onSuccess(data: XReadCalendarEventResultModel, msg: String) {
                    // Qualified call to the enclosing class's onSuccess; the subclass's msg is
                    // dropped and replaced with "read success".
                    this@BaseLuckyCatGetCalendarEventMethod.onSuccess(
                        callback, XReadCalendarEventResultModel.convert(data), "read success"
                    )
                }

                override fun onFailure(code: Int, msg: String) {
                    // Three arguments match only the enclosing class's onFailure, so this does not
                    // call itself.
                    onFailure(callback, code, msg)
                }
            }, type)
        } ?: run {
            onFailure(callback, -3, "Your input is invalid, please check it out.")
        }
    }

    abstract fun handle(
        params: XReadCalendarEventParamModel,
        callback: XReadCalendarEventCallback,
        type: XBridgePlatformType
    )

    interface XReadCalendarEventCallback {

        fun onSuccess(data: XReadCalendarEventResultModel, msg: String)

        // msg has no default, so leaving out code needs a named argument, e.g. onFailure(msg =
        // "x") sends code 0.
        fun onFailure(code: Int = 0, msg: String)

    }

}
