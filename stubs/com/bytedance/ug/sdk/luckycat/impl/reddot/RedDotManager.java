// Stands in for the LuckyCat SDK core's red-dot manager: asks the host for the red dot of a key.
package com.bytedance.ug.sdk.luckycat.impl.reddot;

import android.util.Log;

public class RedDotManager {
    private static final RedDotManager INSTANCE = new RedDotManager();

    public static RedDotManager getInstance() {
        return INSTANCE;
    }

    public void requestRedDot(String key) {
        Log.i("RedDotManager", "requestRedDot " + key);
    }
}
