// Stand-in for the Lynx engine's environment: initialised once per process.
package com.zenlafen.tasm;

import android.content.Context;

public class LynxEnv {
    private static final LynxEnv INSTANCE = new LynxEnv();
    private volatile Context context;

    public static LynxEnv inst() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    public boolean isInited() {
        return context != null;
    }
}
