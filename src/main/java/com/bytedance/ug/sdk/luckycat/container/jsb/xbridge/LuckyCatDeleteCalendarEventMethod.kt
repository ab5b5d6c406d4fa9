/*
 * Reads the reminder from "data" and asks CalendarReminderManager to delete it from the device
 * calendar. The reply is left to the callback that calendarResultCallback builds.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.CalendarReminderManager
import com.bytedance.ug.sdk.luckycat.impl.model.AddCalendarRemindConfig
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.impl.xbridge.getJSONObjectByKey

@XBridgeMethod(name = "luckycatDeleteCalendarEvent")
class LuckyCatDeleteCalendarEventMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatDeleteCalendarEvent"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // Like the add bridge: the reminder is named by "data", and a host activity is needed.
        val config = AddCalendarRemindConfig.extract(params.getJSONObjectByKey("data"))
        val activity = curActivity
        if (activity == null) {
            // With no activity, the reply is 0 and passes only msg. The extracted config is
            // dropped and the manager is never called.
            callback.invoke(0, msg = "failed")
            return
        }
        // Once the manager is called, this method sends nothing more itself. The reply comes
        // through the callback that calendarResultCallback wraps around the page's callback.
        CalendarReminderManager.getInstance().deleteCalendarReminder(activity, config, calendarResultCallback(callback))
    }
}
