/*
 * Shared helpers for calendar bridges. convertCalendarRemindResult turns a reminder result into
 * JSON, and calendarResultCallback wraps a page callback so that the manager's result is converted
 * and sent back in one step.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ug.sdk.luckycat.impl.manager.CalendarReminderManager
import com.bytedance.ug.sdk.luckycat.impl.model.CalendarRemindResult
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

private const val JS_FUN_CHECK_CALENDAR_EVENT = "luckycatCheckCalendarEvent"
private const val JS_FUN_DELETE_CALENDAR_EVENT = "luckycatDeleteCalendarEvent"

/**
 * A null result gives an empty JSON object. Otherwise the code and message go under
 * client_error_code and client_error_msg, and a failing put is only logged, leaving whatever was
 * already set.
 */
fun convertCalendarRemindResult(result: CalendarRemindResult?): JSONObject {
    val jsonObject = JSONObject()
    if (result != null) {
        try {
            jsonObject.put("client_error_code", result.code)
            jsonObject.put("client_error_msg", result.message)
        } catch (t: Throwable) {
            Logger.d("LuckyCatStorageBridge", t.message, t)
        }
    }
    return jsonObject
}

/**
 * Replies code 1 with the result when the manager reports success, else code 0; a null result
 * counts as failure.
 */
internal fun calendarResultCallback(callback: LuckyCatXBridgeCallbackProxy) =
    object : CalendarReminderManager.ICalendarCallback {
        override fun onResult(result: CalendarRemindResult?) {
            if (result != null && result.isSuccess) {
                callback.invoke(1, convertCalendarRemindResult(result), "success")
            } else {
                // This branch covers both a null result and a non-success one; with a null result
                // the page gets an empty object.
                callback.invoke(0, convertCalendarRemindResult(result), "failed")
            }
        }
    }
