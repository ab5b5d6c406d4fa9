// Stands in for the LuckyCat SDK core's calendar reminder request, read from a page's "data".
package com.bytedance.ug.sdk.luckycat.impl.model;

import org.json.JSONObject;

public class AddCalendarRemindConfig {
    private String title = "";
    private String description = "";
    private long startTime;
    private long endTime;

    public static AddCalendarRemindConfig extract(JSONObject json) {
        AddCalendarRemindConfig config = new AddCalendarRemindConfig();
        if (json != null) {
            config.title = json.optString("title", "");
            config.description = json.optString("description", "");
            config.startTime = json.optLong("start_time", 0);
            config.endTime = json.optLong("end_time", 0);
        }
        return config;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
