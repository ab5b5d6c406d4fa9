// Stand-in for the LuckyCat SDK core's entry: its start (the plug-in's Gecko and prefetch modules) and the plug-in's bridge classes.
package com.bytedance.ug.sdk.luckycat.api;

import android.util.Log;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckycat.container.jsb.LuckyCatBridgeServiceProxy;
import com.bytedance.ug.sdk.luckycat.container.prefetch.ILuckyCatPrefetchService;
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoServiceProxy;
import com.bytedance.ug.sdk.service.UgServiceMgr;

import org.json.JSONObject;

import java.util.List;

public class LuckyCatSDK {
    private static final String TAG = "LuckyCatSDK";

    public static List<Class<? extends XBridgeMethod>> getLuckyCatXBridges(boolean forWeb) {
        return LuckyCatBridgeServiceProxy.INSTANCE.getXBridge();
    }

    /**
     * The SDK's start, once the host has set its config and settings: it starts the plug-in modules, the
     * default Gecko client of the settings and the prefetch service. A module that fails to start is logged.
     */
    public static void init() {
        try {
            LuckyCatGeckoServiceProxy.INSTANCE.initDefaultGeckoClient();
        } catch (RuntimeException e) {
            Log.e(TAG, "gecko init failed", e);
        }
        ILuckyCatPrefetchService prefetch = UgServiceMgr.get(ILuckyCatPrefetchService.class);
        try {
            if (prefetch != null) {
                prefetch.initConfig(new JSONObject());
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "prefetch init failed", e);
        }
    }
}
