/*
 * selectionOf builds the WHERE clause that is shared with the remove reducer. findEventIds returns
 * the matching _IDs for remove and update. readCalendars runs the same selection with a wider
 * projection and maps each row to a result model. It also queries Reminders once per event for the
 * alarm offset.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.reducer

import android.content.ContentResolver
import android.provider.CalendarContract
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XReadCalendarEventParamModel
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XReadCalendarEventResultModel

/**
 * Reads events by identifier, or by title when find_by_title is set (whole title, or any part of it
 * when is_full_match is false).
 */
object CalendarReadReducer {

    /**
     * Example: with findByTitle false, the lookup is SYNC_DATA1 = identifier whatever the title.
     * With findByTitle true, isFullMatch false and title "run", it matches any title containing
     * "run". The value is bound as an argument, yet % and _ in the title still act as LIKE
     * wildcards.
     */
    fun selectionOf(identifier: String?, findByTitle: Boolean, title: String, isFullMatch: Boolean): Pair<String, Array<String?>> =
        when {
            !findByTitle -> "${CalendarContract.Events.SYNC_DATA1}=?" to arrayOf(identifier)
            isFullMatch -> "${CalendarContract.Events.TITLE}=?" to arrayOf(title)
            else -> "${CalendarContract.Events.TITLE} LIKE ?" to arrayOf("%$title%")
        }

    /**
     * A null cursor gives an empty list.
     */
    fun findEventIds(selection: String, args: Array<String?>, contentResolver: ContentResolver): List<Long> {
        val ids = mutableListOf<Long>()
        contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events._ID), selection, args, null)
            ?.use { cursor ->
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0))
                }
            }
        return ids
    }

    /** The reminder's offset before the start, in ms; null when the event has no reminder. */
    private fun alarmOffset(eventId: Long, contentResolver: ContentResolver): Int? =
        contentResolver.query(
            CalendarContract.Reminders.CONTENT_URI, arrayOf(CalendarContract.Reminders.MINUTES),
            "${CalendarContract.Reminders.EVENT_ID}=?", arrayOf(eventId.toString()), null
        )?.use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) * 60_000 else null }

    fun readCalendars(params: XReadCalendarEventParamModel, contentResolver: ContentResolver): List<XReadCalendarEventResultModel>? {
        val (selection, args) = selectionOf(params.identifier, params.findByTitle, params.title, params.isFullMatch)
        // The cursor indexes below follow this order (1 DTSTART, 2 DTEND, 9 DURATION, and so on),
        // so keep the two in step.
        val projection = arrayOf(
            CalendarContract.Events._ID,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.CUSTOM_APP_URI,
            CalendarContract.Events.SYNC_DATA1,
            CalendarContract.Events.DURATION
        )
        // A null cursor returns null here, unlike the empty list returned when nothing matches.
        return contentResolver.query(CalendarContract.Events.CONTENT_URI, projection, selection, args, null)?.use { cursor ->
            val results = mutableListOf<XReadCalendarEventResultModel>()
            while (cursor.moveToNext()) {
                // Example for a repeating event: DTSTART 1_000 with DURATION "P60S" gives endDate
                // 61_000. A duration in another form, such as "P1D", fails toLongOrNull and leaves
                // endDate null.
                results.add(XReadCalendarEventResultModel().apply {
                    startDate = cursor.getLong(1)
                    // A repeating event has no DTEND but a DURATION, "P<seconds>S" as the create reducer writes it.
                    endDate = if (!cursor.isNull(2)) cursor.getLong(2) else cursor.getString(9)
                        ?.removePrefix("P")?.removeSuffix("S")?.toLongOrNull()?.let { cursor.getLong(1) + it * 1000 }
                    // Any ALL_DAY value other than 1 reads as false.
                    allDay = cursor.getInt(3) == 1
                    title = cursor.getString(4)
                    notes = cursor.getString(5)
                    location = cursor.getString(6)
                    url = cursor.getString(7)
                    identifier = cursor.getString(8)
                    // Only the first reminder row counts, and its minutes times 60_000 give ms: 10
                    // minutes gives 600_000.
                    alarmOffset = alarmOffset(cursor.getLong(0), contentResolver)
                })
            }
            results
        }
    }
}
