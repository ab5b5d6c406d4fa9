// Stands in for the LuckyCat SDK core's gecko helper: the gecko resource root under the app's files dir.
package com.bytedance.ug.sdk.luckycat.impl.utils;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager;

import java.io.File;

public class LuckyCatGeckoHelper {
    /** "" when there is no app context yet. */
    public static String getGeckoBaseDir() {
        Context context = LuckyCatConfigManager.getInstance().getAppContext();
        return context == null ? "" : new File(context.getFilesDir(), "luckycat_gecko_root_dir").getAbsolutePath();
    }
}
