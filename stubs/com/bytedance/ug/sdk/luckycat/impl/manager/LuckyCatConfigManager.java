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
}
