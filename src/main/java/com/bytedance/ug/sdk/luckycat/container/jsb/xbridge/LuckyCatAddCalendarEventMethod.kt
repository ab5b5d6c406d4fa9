/*
 * Forwards a "luckycatAddCalendarEvent" bridge call to the calendar reminder manager and reports
 * the outcome through the callback. handle reads the "data" object, turns it into an add-reminder
 * config and passes it with the current activity. The manager's asynchronous onResult then chooses
 * the reply code and message.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ug.sdk.luckycat.impl.manager.CalendarReminderManager
import com.bytedance.ug.sdk.luckycat.impl.model.AddCalendarRemindConfig
import com.bytedance.ug.sdk.luckycat.impl.model.CalendarRemindResult
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.impl.xbridge.getJSONObjectByKey

class LuckyCatAddCalendarEventMethod : BaseLuckyCatXBridgeMethod() {

    override val name: String
        get() = "luckycatAddCalendarEvent"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val data = params.getJSONObjectByKey("data")

        ALog.i("LuckyCatBridge3", "3.0: luckycatAddCalendarEvent")

        // Read once into a local so the null check and the manager call use the same activity.
        val activity = curActivity

        if (activity != null) {
            val config = AddCalendarRemindConfig.extract(data)
            CalendarReminderManager.getInstance()
                .tryAddCalendarReminder(activity, config, object : CalendarReminderManager.ICalendarCallback {
                    override fun onResult(result: CalendarRemindResult?) {
                        // A null result and a result whose isSuccess is false both get code 0 and
                        // "failed"; only a non-null successful result gets code 1.
                        if (result != null && result.isSuccess) {
                            callback.invoke(
                                1, convertCalendarRemindResult(
                                    result
                                ), "success"
                            )
                        } else {
                            callback.invoke(
                                0, convertCalendarRemindResult(
                                    result
                                ), "failed"
                            )
                        }

                    }
                })
        } else {
            // With no current activity, no reminder is attempted and the reply has code 0 and no
            // result data.
            callback.invoke(0, msg = "failed")
        }

    }


}
