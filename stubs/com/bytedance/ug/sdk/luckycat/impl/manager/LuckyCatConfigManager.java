// Stand-in for the LuckyCat SDK core: the host's configuration of the SDK (app context, debug).
package com.bytedance.ug.sdk.luckycat.impl.manager;

import android.content.Context;

public class LuckyCatConfigManager {
    private static final LuckyCatConfigManager INSTANCE = new LuckyCatConfigManager();
    private volatile Context appContext;
    private volatile boolean debug;

    public static LuckyCatConfigManager getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    private volatile java.util.List<String> useHostXElements;
    private volatile boolean lynxInited;
    private volatile java.util.function.Function<com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadCallback,
            com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadManager> appDownloadManagerCreator;

    /** The x-element tags the host supplies itself. */
    public java.util.List<String> getUseHostXElements() {
        return useHostXElements;
    }

    public void setUseHostXElements(java.util.List<String> useHostXElements) {
        this.useHostXElements = useHostXElements;
    }

    public android.app.Application getApplication() {
        Context context = appContext;
        return context == null ? null : (android.app.Application) context.getApplicationContext();
    }

    public boolean isLynxInited() {
        return lynxInited;
    }

    public void setLynxInited(boolean lynxInited) {
        this.lynxInited = lynxInited;
    }

    /** The host's downloader for a page; null when the host offers none. */
    public com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadManager createAppDownloadManager(
            com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadCallback callback) {
        return appDownloadManagerCreator == null ? null : appDownloadManagerCreator.apply(callback);
    }

    public void setAppDownloadManagerCreator(java.util.function.Function<com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadCallback,
            com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadManager> creator) {
        this.appDownloadManagerCreator = creator;
    }

    public void onAppLogEvent(String event, org.json.JSONObject params) {
        android.util.Log.i("AppLog", event + " " + params);
    }
}
