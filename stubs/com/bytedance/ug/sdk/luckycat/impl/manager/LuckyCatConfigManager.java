// Stand-in for the LuckyCat SDK core: the host's configuration of the SDK (app context, debug, ids) and the host services the bridges call.
package com.bytedance.ug.sdk.luckycat.impl.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bytedance.ug.sdk.luckycat.api.callback.IAdCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IAuthCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IPedometerSDKInitCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IQrScanCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IShareCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IStepChangeListener;
import com.bytedance.ug.sdk.luckycat.api.model.LuckyCatListenConfig;
import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper;
import com.bytedance.ug.sdk.luckydog.service.ISaveBitmapCallBack;

import org.json.JSONObject;

import java.io.OutputStream;
import java.util.Map;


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

    // ---- Host services the bridges call. Each answers as a host that offers it would, through what
    // the host set below; sign-in, auth, QR scan, share and ads fail with a code unless the host set
    // an answer.
    private volatile String deviceId = "";
    private volatile String appId = "";
    private volatile String appName = "";
    private volatile String versionName = "";
    private volatile boolean login;
    private volatile JSONObject authResult;
    private volatile String qrScanResult;
    private volatile String shareChannel;
    private volatile JSONObject adResult;
    private volatile boolean pedometerSupport;
    private volatile boolean pedometerSDKInit;
    private volatile boolean pedometerSupportXiaomi;
    private volatile int stepCount;
    private volatile IStepChangeListener stepListener;
    private volatile boolean autoDownloadAppInMarket;
    private volatile LuckyCatListenConfig luckyCatListenConfig;

    public static final int ERROR_CODE_NOT_SUPPORTED = -5;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId == null ? "" : deviceId;
    }

    public void setAppInfo(String appId, String appName, String versionName) {
        this.appId = appId;
        this.appName = appName;
        this.versionName = versionName;
    }

    /** The host's common request parameters: device and app ids, app name and version, platform. */
    public void putCommonParams(Map<String, String> params, boolean isApi) {
        params.put("device_id", deviceId);
        params.put("aid", appId);
        params.put("app_name", appName);
        params.put("version_name", versionName);
        params.put("device_platform", "android");
        params.put("os_api", String.valueOf(android.os.Build.VERSION.SDK_INT));
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void login(Activity activity, String platform, String enterFrom, Bundle extra, ILoginCallback callback) {
        if (login) {
            callback.loginSuccess();
        } else {
            callback.loginFailed(ERROR_CODE_NOT_SUPPORTED, "login not available");
        }
    }

    /** The auth result the host's wechat/alipay auth gives; null makes auth fail. */
    public void setAuthResult(JSONObject authResult) {
        this.authResult = authResult;
    }

    public void authWechat(IAuthCallback callback) {
        auth(callback);
    }

    public void authAlipay(String authInfo, IAuthCallback callback) {
        auth(callback);
    }

    private void auth(IAuthCallback callback) {
        JSONObject result = authResult;
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(ERROR_CODE_NOT_SUPPORTED, "auth not available");
        }
    }

    public void setQrScanResult(String qrScanResult) {
        this.qrScanResult = qrScanResult;
    }

    public void starQrScan(Activity activity, JSONObject params, IQrScanCallback callback) {
        String result = qrScanResult;
        if (result != null) {
            boolean isUrl = result.startsWith("http") || result.contains("://");
            callback.onSuccess(isUrl, isUrl ? result : "", result);
        } else {
            callback.onFailed(ERROR_CODE_NOT_SUPPORTED, "qr scan not available");
        }
    }

    /** The channel the host's share panel shares to; null makes sharing fail. */
    public void setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
    }

    public void share(Activity activity, JSONObject params, IShareCallback callback) {
        String channel = shareChannel;
        if (channel != null) {
            callback.onSuccess(params == null ? channel : params.optString("channel", channel));
        } else {
            callback.onFailed(ERROR_CODE_NOT_SUPPORTED, "share not available");
        }
    }

    /** The reward the host's ad service gives after an ad; null makes ads fail. */
    public void setAdResult(JSONObject adResult) {
        this.adResult = adResult;
    }

    public void openAd(Activity activity, JSONObject params, IAdCallback callback) {
        JSONObject result = adResult;
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(ERROR_CODE_NOT_SUPPORTED, "ad not available");
        }
    }

    public boolean hasPermission(Context context, String permission) {
        return context != null && permission != null
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Asks the user through the activity; the answer is what the user has granted by then. */
    public void requestPermissions(Activity activity, String[] permissions, IPermissionsResultCallback callback) {
        if (activity == null || permissions == null) {
            callback.onDenied(permissions == null || permissions.length == 0 ? null : permissions[0]);
            return;
        }
        activity.requestPermissions(permissions, 0);
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                callback.onDenied(permission);
                return;
            }
        }
        callback.onGranted();
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Opens the schema in the host: a view intent for its URI. */
    public boolean openSchema(Context context, String schema, String from) {
        if (context == null || schema == null || schema.isEmpty()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public boolean cacheShareTokenContent(Context context, String token) {
        SharePrefHelper.getInstance().setPref("share_token_content", token);
        return true;
    }

    /** The host syncs its server time; here the device clock is the server's. */
    public void syncTime(String scene) {
        android.util.Log.i("LuckyCatConfigManager", "syncTime " + scene);
    }

    /** The host's album: the bitmap goes into the device's pictures through the media store. */
    public void cacheBitmapToAlbum(Bitmap bitmap, String format, ISaveBitmapCallBack callBack) {
        Context context = appContext;
        if (bitmap == null || context == null) {
            callBack.onFail();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "luckycat_" + System.currentTimeMillis() + "." + format);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + format);
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                Bitmap.CompressFormat compressFormat = "png".equals(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                if (out != null && bitmap.compress(compressFormat, 100, out)) {
                    callBack.onSuccess();
                    return;
                }
            }
        } catch (Exception ignored) {
        }
        callBack.onFail();
    }

    public boolean isAutoDownloadAppInMarket() {
        return autoDownloadAppInMarket;
    }

    public void setAutoDownloadAppInMarket(boolean autoDownloadAppInMarket) {
        this.autoDownloadAppInMarket = autoDownloadAppInMarket;
    }

    public LuckyCatListenConfig getLuckyCatListenConfig() {
        return luckyCatListenConfig;
    }

    public void setLuckyCatListenConfig(LuckyCatListenConfig luckyCatListenConfig) {
        this.luckyCatListenConfig = luckyCatListenConfig;
    }

    // The host's pedometer: whether the device has one, and the steps it counts.
    public void setPedometerSupport(boolean pedometerSupport) {
        this.pedometerSupport = pedometerSupport;
    }

    public boolean isSupportPedometer() {
        return pedometerSupport && pedometerSDKInit;
    }

    public boolean isPedometerSDKInit() {
        return pedometerSDKInit;
    }

    public boolean isPedometerSupportXiaomi() {
        return pedometerSupportXiaomi;
    }

    public void setPedometerSupportXiaomi(boolean pedometerSupportXiaomi) {
        this.pedometerSupportXiaomi = pedometerSupportXiaomi;
    }

    public void initPedometer(IPedometerSDKInitCallback callback) {
        pedometerSDKInit = true;
        if (callback != null) {
            callback.onFinish();
        }
    }

    public int getCurrentStep() {
        return stepCount;
    }

    /** The pedometer counted steps: the listener, if any, hears the new count. */
    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        IStepChangeListener listener = stepListener;
        if (listener != null && isSupportPedometer()) {
            listener.onStepChange(stepCount);
        }
    }

    public void startStepMonitor(IStepChangeListener listener) {
        stepListener = listener;
    }

    public void stopStepMonitor() {
        stepListener = null;
    }

    // ---- What the offline and prefetch parts call: app id and version, the application, common params on a URL.
    public String getAppId() {
        return appId;
    }

    /** The host app's package info, with the version name the host set. */
    public android.content.pm.PackageInfo getAppInfo() {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = appContext == null ? null : appContext.getPackageName();
        info.versionName = versionName;
        return info;
    }

    /** Appends the common params that the URL does not carry yet. */
    public String addCommonParams(String url, boolean isApi) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        Map<String, String> params = new java.util.LinkedHashMap<>();
        putCommonParams(params, isApi);
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (uri.getQueryParameter(entry.getKey()) == null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
