// Stand-in for the LuckyCat SDK core's debug checks: logs a step that succeeded.
package com.bytedance.ug.sdk.luckycat.debug.manager;

import android.util.Log;

public class DebugManager {
    public static void checkSuccess(String key, String msg) {
        Log.d("DebugManager", key + " success: " + msg);
    }

    public static void checkSuccess(String key) {
        Log.d("DebugManager", key + " success");
    }

    public static void checkFail(String key, int code, String msg) {
        Log.d("DebugManager", key + " fail: " + code + " " + msg);
    }
}
