// Stand-in for the LuckyCat SDK core's event reports.
package com.bytedance.ug.sdk.luckycat.impl.model;

import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager;

import org.json.JSONObject;

public class LuckyCatEvent {
    public static void lynxDelegateErrorEvent() {
        LuckyCatConfigManager.getInstance().onAppLogEvent("ug_sdk_luckycat_lynx_delegate_error", new JSONObject());
    }

    /** The host's listener of app-log events, if it set one. */
    public interface IEventListener {
        void onEvent(String eventName, JSONObject params);
    }

    private static volatile IEventListener listener;

    public static void setEventListener(IEventListener eventListener) {
        listener = eventListener;
    }

    public static void onAppLogEvent(String eventName, JSONObject params) {
        LuckyCatConfigManager.getInstance().onAppLogEvent(eventName, params);
        IEventListener l = listener;
        if (l != null) {
            l.onEvent(eventName, params);
        }
    }

    public static void lynxJsbReadyErrorEvent() {
        onAppLogEvent("ug_sdk_luckycat_lynx_jsb_ready_error", new JSONObject());
    }

    public static void onMonitorEvent(String serviceName, JSONObject data) {
        onAppLogEvent("ug_sdk_luckycat_monitor_" + serviceName, data);
    }
}
