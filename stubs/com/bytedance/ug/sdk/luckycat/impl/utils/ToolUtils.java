// Stands in for the LuckyCat SDK core's tools: whether an app is installed, through the package manager.
package com.bytedance.ug.sdk.luckycat.impl.utils;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager;

public class ToolUtils {
    public static boolean checkAppInstalled(String packageName) {
        Context context = LuckyCatConfigManager.getInstance().getAppContext();
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
