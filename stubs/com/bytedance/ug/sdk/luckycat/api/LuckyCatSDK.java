// Stand-in for the LuckyCat SDK core's entry: its start (the plug-in's Gecko and prefetch modules) and the plug-in's bridge classes, both found by name as the SDK finds plug-in classes.
package com.bytedance.ug.sdk.luckycat.api;

import com.bytedance.ies.xbridge.XBridgeMethod;

import com.bytedance.ug.sdk.service.UgServiceMgr;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LuckyCatSDK {
    private static final String BRIDGE_SERVICE =
            "com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.LuckyCatBridgeServiceImpl";
    private static final String GECKO_SERVICE = "com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoServiceProxy";
    private static final String PREFETCH_SERVICE = "com.bytedance.ug.sdk.luckycat.container.prefetch.ILuckyCatPrefetchService";

    @SuppressWarnings("unchecked")
    public static List<Class<? extends XBridgeMethod>> getLuckyCatXBridges(boolean forWeb) {
        List<Class<? extends XBridgeMethod>> list = new ArrayList<>();
        try {
            Object service = Class.forName(BRIDGE_SERVICE).getDeclaredConstructor().newInstance();
            Object bridges = service.getClass().getMethod("getXBridge").invoke(service);
            if (bridges instanceof Collection) {
                list.addAll((Collection<Class<? extends XBridgeMethod>>) bridges);
            }
        } catch (Throwable ignored) {
            // No bridge service in this build: no LuckyCat bridges.
        }
        return list;
    }

    /**
     * The SDK's start, once the host has set its config and settings: it starts the plug-in modules it
     * finds by name, the default Gecko client of the settings and the prefetch service.
     */
    public static void init() {
        try {
            Object gecko = Class.forName(GECKO_SERVICE).getField("INSTANCE").get(null);
            gecko.getClass().getMethod("initDefaultGeckoClient").invoke(gecko);
        } catch (Throwable ignored) {
            // No offline module in this build.
        }
        try {
            Class<?> type = Class.forName(PREFETCH_SERVICE);
            Object prefetch = UgServiceMgr.get(type);
            if (prefetch != null) {
                type.getMethod("initConfig", JSONObject.class).invoke(prefetch, new JSONObject());
            }
        } catch (Throwable ignored) {
            // No prefetch module in this build.
        }
    }
}
