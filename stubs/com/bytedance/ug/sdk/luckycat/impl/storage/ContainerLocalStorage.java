// Stands in for the LuckyCat SDK core's page storage over SharedPreferences: string items, each with an optional expiry time.
package com.bytedance.ug.sdk.luckycat.impl.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ContainerLocalStorage {
    private static final ContainerLocalStorage INSTANCE = new ContainerLocalStorage();

    public static ContainerLocalStorage getInst() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return LuckyCatConfigManager.getInstance().getAppContext()
                .getSharedPreferences("luckycat_container_storage", Context.MODE_PRIVATE);
    }

    /** expired is the time (ms since the epoch) the item ends at; 0 or less keeps it for good. */
    public synchronized void setStorageItem(String key, String value, long expired) {
        try {
            String item = new JSONObject().put("value", value).put("expired", expired).toString();
            prefs().edit().putString(key, item).apply();
        } catch (Exception ignored) {
        }
    }

    /** The item's value, or null when there is none or it has expired (an expired item is removed). */
    public synchronized Object getStorageItem(String key) {
        String item = prefs().getString(key, null);
        if (item == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(item);
            long expired = json.optLong("expired", -1);
            if (expired > 0 && expired <= System.currentTimeMillis()) {
                removeStorageItem(key);
                return null;
            }
            return json.opt("value");
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void removeStorageItem(String key) {
        prefs().edit().remove(key).apply();
    }

    /** The keys of the items that have not expired. */
    public synchronized List<String> getStorageKeys() {
        List<String> keys = new ArrayList<>();
        for (String key : new ArrayList<>(prefs().getAll().keySet())) {
            if (getStorageItem(key) != null) {
                keys.add(key);
            }
        }
        return keys;
    }
}
