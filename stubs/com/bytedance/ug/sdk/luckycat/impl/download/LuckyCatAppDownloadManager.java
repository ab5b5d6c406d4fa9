// Stands in for the host's ad app download service: keeps the tasks and subscriptions by download url and tells the container of each change.
package com.bytedance.ug.sdk.luckycat.impl.download;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadCallback;
import com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadManager;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LuckyCatAppDownloadManager implements ILuckyCatAppDownloadManager {
    public static final String EVENT = "luckycatEventDownloadStatus";
    private final ILuckyCatAppDownloadCallback callback;
    private final Set<String> downloads = ConcurrentHashMap.newKeySet();
    private final Set<String> subscriptions = ConcurrentHashMap.newKeySet();

    public LuckyCatAppDownloadManager(ILuckyCatAppDownloadCallback callback) {
        this.callback = callback;
    }

    private static String url(JSONObject params) {
        return params == null ? "" : params.optString("download_url", "");
    }

    private void notify(String url, String status) {
        if (callback == null) {
            return;
        }
        try {
            callback.notifyDownloadEvent(EVENT, new JSONObject().put("download_url", url).put("status", status));
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean downloadApp(Context context, JSONObject params) {
        String url = url(params);
        if (url.isEmpty() || !downloads.add(url)) {
            return false;
        }
        notify(url, "download_active");
        return true;
    }

    @Override
    public boolean cancelDownloadApp(JSONObject params) {
        String url = url(params);
        if (!downloads.remove(url)) {
            return false;
        }
        notify(url, "idle");
        return true;
    }

    @Override
    public boolean subscribeApp(Context context, JSONObject params) {
        String url = url(params);
        return !url.isEmpty() && subscriptions.add(url);
    }

    @Override
    public boolean unSubscribeApp(JSONObject params) {
        return subscriptions.remove(url(params));
    }

    @Override
    public void onDestroy() {
        downloads.clear();
        subscriptions.clear();
    }
}
