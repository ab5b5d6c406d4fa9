// Stands in for the LuckyCat SDK core's bridge scheduling settings: the bridges allowed off the main thread, from the host's settings.
package com.bytedance.ug.sdk.luckycat.impl.xbridge;

import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BridgeScheduleStrategy {
    public static class StrategySettings {
        private final List<String> bridgeList;

        StrategySettings(List<String> bridgeList) {
            this.bridgeList = bridgeList;
        }

        public List<String> getBridgeList() {
            return bridgeList;
        }
    }

    public static StrategySettings getStrategySettings() {
        JSONObject strategy = LuckyCatSettingsManger.getInstance().getLuckyCatSettings().optJSONObject("bridge_schedule_strategy");
        JSONArray list = strategy == null ? null : strategy.optJSONArray("bridge_list");
        if (list == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            names.add(list.optString(i));
        }
        return new StrategySettings(names);
    }
}
