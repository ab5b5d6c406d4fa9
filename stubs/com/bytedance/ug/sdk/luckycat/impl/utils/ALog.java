// Stand-in for the LuckyCat SDK core's logger (ALog): writes to android.util.Log.
package com.bytedance.ug.sdk.luckycat.impl.utils;

import android.util.Log;

public class ALog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
