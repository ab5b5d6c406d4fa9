// Stands in for the LuckyCat SDK core's entry: the bridge classes a container registers, from the bridge service.
package com.bytedance.ug.sdk.luckycat.api;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckycat.container.jsb.LuckyCatBridgeServiceProxy;

import java.util.List;

public class LuckyCatSDK {
    /** A new list on each call, which the caller may add to. */
    public static List<Class<? extends XBridgeMethod>> getLuckyCatXBridges(boolean isWebView) {
        return LuckyCatBridgeServiceProxy.INSTANCE.getXBridge();
    }
}
