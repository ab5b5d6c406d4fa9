/*
 * Holds fixed calendar account-type strings and calendar display names as read-only properties of
 * a singleton, with the platform's local account-type constant first in accountTypes.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.reducer

import android.provider.CalendarContract

object LocalCalendarAccounts {
    val accountTypes: Array<out String> =
        arrayOf(CalendarContract.ACCOUNT_TYPE_LOCAL, "com.android.huawei.phone", "com.xiaomi")
    val localAccountType: String = "com.smartisan.localcalendar"
    private val googleAccountType: String = "com.google"
    val localCalendarName: String = "Local"
    val defaultCalendarName: String = "My calendar"
    val calendarTitle: String = "My calendar"
    val calendarSummary: String = "My calendar"
}
