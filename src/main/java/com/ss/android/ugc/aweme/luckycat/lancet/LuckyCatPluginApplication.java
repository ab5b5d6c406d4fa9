/*
 * Plugin Application subclass whose onCreate only runs the base Application setup.
 */
package com.ss.android.ugc.aweme.luckycat.lancet;

import android.app.Application;

public class LuckyCatPluginApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
