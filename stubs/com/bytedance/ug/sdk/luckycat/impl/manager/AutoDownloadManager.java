// Stands in for the LuckyCat SDK core's market auto-download: opens the app's market page and reports whether one took it.
package com.bytedance.ug.sdk.luckycat.impl.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AutoDownloadManager {
    public interface AutoCallback {
        void onResult(boolean success);
    }

    private static final AutoDownloadManager INSTANCE = new AutoDownloadManager();

    public static AutoDownloadManager getInstance() {
        return INSTANCE;
    }

    public void jumpMarketAndDownload(Context context, String pkgName, AutoCallback callback, String from) {
        boolean success;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
            success = true;
        } catch (Throwable t) {
            success = false;
        }
        callback.onResult(success);
    }
}
