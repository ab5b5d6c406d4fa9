/*
 * Persists the prefetch library's key/value data in a private SharedPreferences file named
 * web_x_prefetch_config. The preferences are obtained once, in the constructor, from
 * LuckyCatConfigManager's Application. Reads return null for absent keys. Writes use apply(), so
 * they are visible to later reads at once while the disk write happens asynchronously.
 */
package com.bytedance.ug.sdk.luckycat.container.prefetch;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ies.tools.prefetch.ILocalStorage;
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.Collection;
import java.util.Set;

public class PrefetchLocalStorage implements ILocalStorage {

    private static final String SUB_TAG = "PrefetchLocalStorage#";

    private static final String WEB_X_PREFETCH_CONFIG = "web_x_prefetch_config";

    /**
     * Bound in the constructor, so LuckyCatConfigManager must already have its Application when
     * this class is created.
     */
    private SharedPreferences mSharedPreferences;

    public PrefetchLocalStorage() {
        mSharedPreferences = LuckyCatConfigManager.getInstance().getApplication().getSharedPreferences(WEB_X_PREFETCH_CONFIG, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key) {
        return mSharedPreferences.getString(key, null);
    }

    @Override
    public Collection<String> getStringSet(String key) {
        return mSharedPreferences.getStringSet(key, null);
    }

    @Override
    public void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    @Override
    public void putStringSet(String key, Collection<String> value) {
        // SharedPreferences only accepts a Set<String>, so any other Collection, such as a List,
        // is dropped without being written or logged.
        if (value instanceof Set) {
            mSharedPreferences.edit().putStringSet(key, (Set<String>) value).apply();
        }
    }

    @Override
    public void remove(String key) {
        // Every removal is logged as an expiry, since the prefetch library calls remove for
        // expired entries.
        Logger.d("luckycat", SUB_TAG + "数据过期，remove, key= " + key);
        mSharedPreferences.edit().remove(key).apply();
    }

    @Override
    public void removeAll() {
        // Clears every key in this preferences file, including config entries as well as cached
        // data.
        mSharedPreferences.edit().clear().apply();
    }
}
