// Stands in for the LuckyCat SDK core's monitor: reports an event to the log.
package com.bytedance.ug.sdk.luckycat.impl.model;

import com.bytedance.ug.sdk.luckycat.impl.utils.ALog;

import org.json.JSONObject;

public class Monitor {
    public static void onMonitorEvent(String serviceName, int status, JSONObject duration, JSONObject category,
                                      JSONObject metric, JSONObject extra) {
        ALog.i("Monitor", serviceName + " status=" + status + " category=" + category + " metric=" + metric);
    }
}
