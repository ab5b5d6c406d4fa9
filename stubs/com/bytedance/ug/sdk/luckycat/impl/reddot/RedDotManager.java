// Stands in for the LuckyCat SDK core's red-dot manager: asks for the red dot of a key and keeps the keys asked for.
package com.bytedance.ug.sdk.luckycat.impl.reddot;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RedDotManager {
    private static final RedDotManager INSTANCE = new RedDotManager();
    private final List<String> requested = new CopyOnWriteArrayList<>();

    public static RedDotManager getInstance() {
        return INSTANCE;
    }

    public void requestRedDot(String key) {
        requested.add(key);
    }

    public List<String> getRequestedKeys() {
        return requested;
    }
}
