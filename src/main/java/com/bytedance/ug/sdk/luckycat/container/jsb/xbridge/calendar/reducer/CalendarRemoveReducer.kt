/*
 * Finds events with CalendarReadReducer's selection and ids, then deletes each one's Reminders
 * rows and then its Events row. It returns NotFound when nothing matches, otherwise Success
 * whatever the delete calls report.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.reducer

import android.app.Activity
import android.content.ContentResolver
import android.provider.CalendarContract
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.CalendarErrorCode
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XDeleteCalendarEventParamModel

/**
 * Deletes the events found as the read does, with their reminders.
 */
object CalendarRemoveReducer {

    fun deleteCalendar(
        activity: Activity,
        params: XDeleteCalendarEventParamModel,
        contentResolver: ContentResolver
    ): CalendarErrorCode? {
        val (selection, args) = CalendarReadReducer.selectionOf(
            params.identifier, params.findByTitle, params.title, params.isFullMatch
        )
        val eventIds = CalendarReadReducer.findEventIds(selection, args, contentResolver)
        if (eventIds.isEmpty()) {
            return CalendarErrorCode.NotFound
        }
        // Reminders go first, keyed by EVENT_ID, so none is left pointing at a removed event.
        eventIds.forEach { eventId ->
            contentResolver.delete(
                CalendarContract.Reminders.CONTENT_URI, "${CalendarContract.Reminders.EVENT_ID}=?", arrayOf(eventId.toString())
            )
            contentResolver.delete(
                CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events._ID}=?", arrayOf(eventId.toString())
            )
        }
        return CalendarErrorCode.Success
    }
}
