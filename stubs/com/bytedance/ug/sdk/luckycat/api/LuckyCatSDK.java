// Stand-in for the LuckyCat SDK core's entry: the plug-in's bridge classes, asked of its bridge service (found by name, as the SDK finds plug-in classes).
package com.bytedance.ug.sdk.luckycat.api;

import com.bytedance.ies.xbridge.XBridgeMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LuckyCatSDK {
    private static final String BRIDGE_SERVICE =
            "com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.LuckyCatBridgeServiceImpl";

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
}
