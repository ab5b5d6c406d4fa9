// Stand-in for the UG tools' lifecycle SDK: follows the app's activities for the top one and foreground/background switches.
package com.bytedance.ug.sdk.tools.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager;
import com.bytedance.ug.sdk.tools.lifecycle.callback.AppStatusCallback;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleSDK {
    private static final List<AppStatusCallback> CALLBACKS = new CopyOnWriteArrayList<>();
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);
    private static int started;
    private static Application registeredOn;

    public static void registerAppLifecycleCallbackWithoutPost(AppStatusCallback callback) {
        ensureRegistered();
        CALLBACKS.add(callback);
    }

    public static Activity getTopActivity() {
        ensureRegistered();
        return topActivity.get();
    }

    private static synchronized void ensureRegistered() {
        Application app = LuckyCatConfigManager.getInstance().getApplication();
        if (app == null || app == registeredOn) {
            return;
        }
        registeredOn = app;
        started = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { topActivity = new WeakReference<>(activity); }
            @Override public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    for (AppStatusCallback callback : CALLBACKS) callback.onEnterForeground(activity);
                }
            }
            @Override public void onActivityResumed(Activity activity) { topActivity = new WeakReference<>(activity); }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) {
                    for (AppStatusCallback callback : CALLBACKS) callback.onEnterBackground(activity);
                }
            }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }
}
