// Stands in for the LuckyCat SDK core's key-value preferences over SharedPreferences.
package com.bytedance.ug.sdk.luckycat.impl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager;

public class SharePrefHelper {
    private static final SharePrefHelper INSTANCE = new SharePrefHelper();

    public static SharePrefHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return LuckyCatConfigManager.getInstance().getAppContext()
                .getSharedPreferences("luckycat_sp", Context.MODE_PRIVATE);
    }

    public void setPref(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getPref(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }
}
