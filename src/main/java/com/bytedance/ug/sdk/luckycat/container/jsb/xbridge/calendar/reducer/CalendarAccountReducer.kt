/*
 * Lists the device calendars through the calendar provider and picks or creates the one events go
 * into. readCalendars maps each row of the fixed projection to a CalendarModel.
 * findOrCreateLocalCalendar takes the first visible calendar whose account type
 * LocalCalendarAccounts counts as local, else inserts a new one as a sync adapter. asSyncAdapter
 * is also used by the create reducer to insert events as the chosen calendar's own.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.reducer

import android.content.ContentResolver
import android.content.ContentValues
import android.provider.CalendarContract
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.CalendarModel

/**
 * The on-device calendar events are written to: a visible calendar of a local account type, or a
 * new local calendar when the device has none.
 */
object CalendarAccountReducer {

    /**
     * The column order fixes the cursor indexes in readCalendars (0 is _ID, 6 is OWNER_ACCOUNT),
     * so changing one means changing the other.
     */
    private val projection = arrayOf(
        CalendarContract.Calendars._ID,
        CalendarContract.Calendars.NAME,
        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
        CalendarContract.Calendars.ACCOUNT_TYPE,
        CalendarContract.Calendars.ACCOUNT_NAME,
        CalendarContract.Calendars.VISIBLE,
        CalendarContract.Calendars.OWNER_ACCOUNT
    )

    fun readCalendars(contentResolver: ContentResolver): List<CalendarModel> {
        val calendars = mutableListOf<CalendarModel>()
        // A null cursor gives an empty list, the same as a device with no calendars; use closes
        // the cursor.
        contentResolver.query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                calendars.add(
                    CalendarModel(
                        id = cursor.getLong(0),
                        name = cursor.getString(1),
                        displayName = cursor.getString(2),
                        accountType = cursor.getString(3),
                        accountName = cursor.getString(4),
                        visible = cursor.getInt(5),
                        ownerAccount = cursor.getString(6)
                    )
                )
            }
        }
        return calendars
    }

    /** The local calendar to write to, created when missing; null when none can be had. */
    fun findOrCreateLocalCalendar(contentResolver: ContentResolver): CalendarModel? {
        // The first match in provider order wins, and hidden calendars (VISIBLE 0) are skipped
        // even when their account type fits.
        readCalendars(contentResolver).firstOrNull {
            it.visible != 0 && (it.accountType in LocalCalendarAccounts.accountTypes ||
                    it.accountType == LocalCalendarAccounts.localAccountType)
        }?.let { return it }
        val accountType = CalendarContract.ACCOUNT_TYPE_LOCAL
        val accountName = LocalCalendarAccounts.localCalendarName
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, LocalCalendarAccounts.defaultCalendarName)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, LocalCalendarAccounts.calendarTitle)
            put(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        }
        // The calendar provider lets only a sync adapter insert calendars, so the URI carries the
        // adapter flag with the same account name and type as the values.
        val uri = asSyncAdapter(CalendarContract.Calendars.CONTENT_URI, accountName, accountType)
        // The new row id is the URI's last path segment; a null URI or a non-numeric segment
        // returns null, which the create reducer turns into NoAccount.
        val id = contentResolver.insert(uri, values)?.lastPathSegment?.toLongOrNull() ?: return null
        // The model is built from the inserted values, so no second query is needed.
        return CalendarModel(id, LocalCalendarAccounts.defaultCalendarName, LocalCalendarAccounts.calendarTitle,
            accountType, accountName, 1, accountName)
    }

    /**
     * Appends the sync-adapter flag and the account to the URI; the provider checks them against
     * the row's account columns.
     */
    fun asSyncAdapter(uri: android.net.Uri, accountName: String?, accountType: String?): android.net.Uri =
        uri.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
            .build()
}
