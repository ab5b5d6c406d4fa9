// Stands in for the LuckyCat SDK core's app-log events: passes them to the host's event listener, if it set one.
package com.bytedance.ug.sdk.luckycat.impl.model;

import com.bytedance.ug.sdk.luckycat.impl.utils.ALog;

import org.json.JSONObject;

public class LuckyCatEvent {
    public interface IEventListener {
        void onEvent(String eventName, JSONObject params);
    }

    private static volatile IEventListener listener;

    public static void setEventListener(IEventListener eventListener) {
        listener = eventListener;
    }

    public static void onAppLogEvent(String eventName, JSONObject params) {
        ALog.i("LuckyCatEvent", eventName + " " + params);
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
