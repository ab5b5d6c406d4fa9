// Stands in for the LuckyCat SDK core's calendar reminders: kept by title once the calendar permissions are granted.
package com.bytedance.ug.sdk.luckycat.impl.manager;

import android.Manifest;
import android.app.Activity;

import com.bytedance.ug.sdk.luckycat.impl.model.AddCalendarRemindConfig;
import com.bytedance.ug.sdk.luckycat.impl.model.CalendarRemindResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
    private final Map<String, AddCalendarRemindConfig> reminders = new ConcurrentHashMap<>();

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
            reminders.put(config.getTitle(), config);
        }
        callback.onResult(error != null ? error : new CalendarRemindResult(true, CODE_SUCCESS, "success"));
    }

    public void checkCalendarReminder(Activity activity, AddCalendarRemindConfig config, ICalendarCallback callback) {
        CalendarRemindResult error = check(activity, config);
        if (error == null && !reminders.containsKey(config.getTitle())) {
            error = new CalendarRemindResult(false, CODE_NOT_FOUND, "no such reminder");
        }
        callback.onResult(error != null ? error : new CalendarRemindResult(true, CODE_SUCCESS, "success"));
    }

    public void deleteCalendarReminder(Activity activity, AddCalendarRemindConfig config, ICalendarCallback callback) {
        CalendarRemindResult error = check(activity, config);
        if (error == null && reminders.remove(config.getTitle()) == null) {
            error = new CalendarRemindResult(false, CODE_NOT_FOUND, "no such reminder");
        }
        callback.onResult(error != null ? error : new CalendarRemindResult(true, CODE_SUCCESS, "success"));
    }
}
