/*
 * Matches only by the identifier in SYNC_DATA1, never by title. For each match it overwrites the
 * event columns with CalendarCreateReducer.eventValues, deletes the event's reminders and inserts
 * one new reminder.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.reducer

import android.content.ContentResolver
import android.provider.CalendarContract
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.CalendarErrorCode
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XCreateCalendarEventParamModel

/**
 * Rewrites the events that hold the identifier, and replaces their reminders.
 */
object CalendarUpdateReducer {

    fun updateCalendar(params: XCreateCalendarEventParamModel, contentResolver: ContentResolver): CalendarErrorCode {
        val eventIds = CalendarReadReducer.findEventIds(
            "${CalendarContract.Events.SYNC_DATA1}=?", arrayOf(params.identifier), contentResolver
        )
        if (eventIds.isEmpty()) {
            return CalendarErrorCode.NotFound
        }
        // One ContentValues serves every match, and it holds no CALENDAR_ID or SYNC_DATA1, so
        // those columns stay as they are.
        val values = CalendarCreateReducer.eventValues(params)
        eventIds.forEach { eventId ->
            contentResolver.update(
                CalendarContract.Events.CONTENT_URI, values, "${CalendarContract.Events._ID}=?", arrayOf(eventId.toString())
            )
            contentResolver.delete(
                CalendarContract.Reminders.CONTENT_URI, "${CalendarContract.Reminders.EVENT_ID}=?", arrayOf(eventId.toString())
            )
            // Stops at the first failed reminder insert: earlier events are already updated, later
            // ones are untouched, and Failed is returned.
            if (!CalendarCreateReducer.insertReminder(eventId, params, contentResolver)) {
                return CalendarErrorCode.Failed
            }
        }
        return CalendarErrorCode.Success
    }
}
