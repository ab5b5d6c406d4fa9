// Stands in for the LuckyCat SDK core's calendar reminders: events in the device calendar, found by title once the calendar permissions are granted.
package com.bytedance.ug.sdk.luckycat.impl.manager;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Events;

import com.bytedance.ug.sdk.luckycat.impl.model.AddCalendarRemindConfig;
import com.bytedance.ug.sdk.luckycat.impl.model.CalendarRemindResult;

import java.util.TimeZone;

public class CalendarReminderManager {
    public interface ICalendarCallback {
        void onResult(CalendarRemindResult result);
    }

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NO_PERMISSION = -1;
    public static final int CODE_INVALID_PARAMS = -2;
    public static final int CODE_NOT_FOUND = -3;

    private static final CalendarReminderManager INSTANCE = new CalendarReminderManager();
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
    private static final String BY_TITLE = Events.TITLE + "=?";

    public static CalendarReminderManager getInstance() {
        return INSTANCE;
    }

    private CalendarRemindResult check(Activity activity, AddCalendarRemindConfig config) {
        if (!LuckyCatConfigManager.getInstance().hasPermissions(activity, PERMISSIONS)) {
            return new CalendarRemindResult(false, CODE_NO_PERMISSION, "no calendar permission");
        }
        if (config == null || config.getTitle().isEmpty()) {
            return new CalendarRemindResult(false, CODE_INVALID_PARAMS, "title is empty");
        }
        return null;
    }

    public void tryAddCalendarReminder(Activity activity, AddCalendarRemindConfig config, ICalendarCallback callback) {
        CalendarRemindResult error = check(activity, config);
        if (error == null) {
            ContentValues values = new ContentValues();
            values.put(Events.TITLE, config.getTitle());
            values.put(Events.DESCRIPTION, config.getDescription());
            values.put(Events.DTSTART, config.getStartTime());
            values.put(Events.DTEND, config.getEndTime());
            values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            activity.getContentResolver().insert(Events.CONTENT_URI, values);
        }
        callback.onResult(error != null ? error : new CalendarRemindResult(true, CODE_SUCCESS, "success"));
    }

    public void checkCalendarReminder(Activity activity, AddCalendarRemindConfig config, ICalendarCallback callback) {
        CalendarRemindResult error = check(activity, config);
        if (error == null) {
            try (Cursor cursor = activity.getContentResolver().query(Events.CONTENT_URI, new String[]{Events._ID},
                    BY_TITLE, new String[]{config.getTitle()}, null)) {
                if (cursor == null || cursor.getCount() == 0) {
                    error = new CalendarRemindResult(false, CODE_NOT_FOUND, "no such reminder");
                }
            }
        }
        callback.onResult(error != null ? error : new CalendarRemindResult(true, CODE_SUCCESS, "success"));
    }

    public void deleteCalendarReminder(Activity activity, AddCalendarRemindConfig config, ICalendarCallback callback) {
        CalendarRemindResult error = check(activity, config);
        if (error == null && activity.getContentResolver().delete(Events.CONTENT_URI, BY_TITLE, new String[]{config.getTitle()}) == 0) {
            error = new CalendarRemindResult(false, CODE_NOT_FOUND, "no such reminder");
        }
        callback.onResult(error != null ? error : new CalendarRemindResult(true, CODE_SUCCESS, "success"));
    }
}
