// Stands in for the LuckyCat SDK core's debug logger: writes to the Android log.
package com.bytedance.ug.sdk.luckycat.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "LuckyCat";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
