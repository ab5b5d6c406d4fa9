// Stand-in for the Gecko SDK's GeckoGlobalManager: the global switch for updates, never switched off here.
package com.bytedance.geckox;

public class GeckoGlobalManager {
    private static final GeckoGlobalManager INSTANCE = new GeckoGlobalManager();

    public static GeckoGlobalManager inst() {
        return INSTANCE;
    }

    public boolean isGeckoEnable() {
        return true;
    }
}
