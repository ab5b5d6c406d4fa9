// Stands in for the LuckyCat SDK core's debug checker: logs each checked feature's success or failure.
package com.bytedance.ug.sdk.luckycat.debug.manager;

import com.bytedance.ug.sdk.luckycat.impl.utils.ALog;

public class DebugManager {
    public static void checkSuccess(String feature) {
        ALog.i("DebugManager", feature + " success");
    }

    public static void checkSuccess(String feature, String msg) {
        ALog.i("DebugManager", feature + " success " + msg);
    }

    public static void checkFail(String feature, int code, String msg) {
        ALog.i("DebugManager", feature + " fail " + code + " " + msg);
    }
}
