/*
 * eventValues turns the page's event model into Events columns and serves both create and update.
 * createCalendar finds or makes the local calendar and inserts the event as that calendar's sync
 * adapter. It then adds one alert reminder through insertReminder, and a failing step maps to
 * NoAccount or Failed.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.reducer

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.CalendarErrorCode
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XCreateCalendarEventParamModel
import java.util.TimeZone

/**
 * Adds the event to the local calendar, keyed by its identifier in SYNC_DATA1, with its reminder
 * alarm_offset ms before the start.
 */
object CalendarCreateReducer {

    /** The event's columns, shared with the update; a repeating event has a rule and a duration. */
    fun eventValues(params: XCreateCalendarEventParamModel): ContentValues = ContentValues().apply {
        put(CalendarContract.Events.TITLE, params.title)
        put(CalendarContract.Events.DESCRIPTION, params.notes)
        put(CalendarContract.Events.EVENT_LOCATION, params.location)
        put(CalendarContract.Events.CUSTOM_APP_URI, params.url)
        put(CalendarContract.Events.DTSTART, params.startDate)
        put(CalendarContract.Events.ALL_DAY, if (params.allDay) 1 else 0)
        // The timezone is the device default when the event is written, not one sent by the page.
        put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        put(CalendarContract.Events.HAS_ALARM, 1)
        if (params.isRepeat) {
            // Example: frequency "daily", interval 2 and count 5 give
            // "FREQ=DAILY;INTERVAL=2;COUNT=5".
            put(CalendarContract.Events.RRULE,
                "FREQ=${params.repeatFrequency?.uppercase()};INTERVAL=${params.repeatInterval};COUNT=${params.repeatCount}")
            // A repeating event takes DURATION instead of DTEND, as the calendar provider needs.
            // Example: a start of 0 and an end of 5_400_000 ms give "P5400S"; integer division
            // drops any part second.
            put(CalendarContract.Events.DURATION, "P${(params.endDate - params.startDate) / 1000}S")
        } else {
            put(CalendarContract.Events.DTEND, params.endDate)
        }
    }

    fun insertReminder(eventId: Long, params: XCreateCalendarEventParamModel, contentResolver: ContentResolver): Boolean {
        val values = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventId)
            // MINUTES holds whole minutes: 90_000 ms becomes 1, and a missing offset becomes 0,
            // which alerts at the start.
            put(CalendarContract.Reminders.MINUTES, (params.alarmOffset ?: 0L) / 60_000L)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        // Success is judged only by the insert returning a URI.
        return contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values) != null
    }

    fun createCalendar(
        params: XCreateCalendarEventParamModel,
        contentResolver: ContentResolver,
        context: Context
    ): CalendarErrorCode {
        // With no usable calendar, NoAccount is returned before anything is written.
        val calendar = CalendarAccountReducer.findOrCreateLocalCalendar(contentResolver)
            ?: return CalendarErrorCode.NoAccount
        val values = eventValues(params).apply {
            put(CalendarContract.Events.CALENDAR_ID, calendar.id)
            // The page's identifier goes into SYNC_DATA1 so the read, update and remove reducers
            // can find the event again.
            put(CalendarContract.Events.SYNC_DATA1, params.identifier)
        }
        // SYNC_DATA1 is written by a sync adapter only, so the event goes in as the calendar's own.
        val uri = CalendarAccountReducer.asSyncAdapter(
            CalendarContract.Events.CONTENT_URI, calendar.accountName, calendar.accountType
        )
        // A null or non-numeric id gives Failed, and no reminder is written.
        val eventId = contentResolver.insert(uri, values)?.lastPathSegment?.toLongOrNull()
            ?: return CalendarErrorCode.Failed
        // When the reminder insert fails, the event stays in the calendar but Failed is returned.
        return if (insertReminder(eventId, params, contentResolver)) CalendarErrorCode.Success else CalendarErrorCode.Failed
    }
}
