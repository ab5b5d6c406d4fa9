// Stand-in for the LuckyCat SDK core's event reports.
package com.bytedance.ug.sdk.luckycat.impl.model;

import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager;

import org.json.JSONObject;

public class LuckyCatEvent {
    public static void lynxDelegateErrorEvent() {
        LuckyCatConfigManager.getInstance().onAppLogEvent("ug_sdk_luckycat_lynx_delegate_error", new JSONObject());
    }
}
