// Stand-in for the LuckyCat SDK core's debug logger: writes to android.util.Log.
package com.bytedance.ug.sdk.luckycat.utils;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        Log.e("LuckyCat", String.valueOf(msg));
    }
}
