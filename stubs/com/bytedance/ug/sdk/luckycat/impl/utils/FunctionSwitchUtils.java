// Stands in for the LuckyCat SDK core's system switches (notifications): whether one is on, and opening its settings page.
package com.bytedance.ug.sdk.luckycat.impl.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class FunctionSwitchUtils {
    public static final String FUNCTION_NOTIFICATION = "notification";

    /** Whether the named switch is on; null for a switch this host does not know. */
    public static Boolean isFunctionOpen(Context context, String functionName) {
        if (context == null || !FUNCTION_NOTIFICATION.equals(functionName)) {
            return null;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled();
    }

    public static boolean openFunctionSetting(Activity activity, String functionName) {
        if (activity == null || !FUNCTION_NOTIFICATION.equals(functionName)) {
            return false;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
