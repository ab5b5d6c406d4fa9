// Stand-in for the LuckyCat SDK core's settings: reads the host's settings JSON.
package com.bytedance.ug.sdk.luckycat.impl.manager;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckyCatSettingsManger {
    private static final LuckyCatSettingsManger INSTANCE = new LuckyCatSettingsManger();
    private volatile JSONObject settings = new JSONObject();

    public static LuckyCatSettingsManger getInstance() {
        return INSTANCE;
    }

    public void setSettings(JSONObject settings) {
        this.settings = settings == null ? new JSONObject() : settings;
    }

    public boolean enableUseHostXElement() {
        return settings.optBoolean("enable_use_host_x_element", false);
    }

    public boolean enableCanvas() {
        return settings.optBoolean("enable_canvas", false);
    }

    public String getDataProcessorAliasLuckycat() {
        return settings.optString("data_processor_alias_luckycat", "");
    }

    public JSONArray getLynxBadResourceCode() {
        JSONArray codes = settings.optJSONArray("lynx_bad_resource_code");
        return codes == null ? new JSONArray() : codes;
    }

    public JSONObject getSettings() {
        return settings;
    }

    public boolean addTargetContainerIdToPageReadyEvent() {
        return settings.optBoolean("add_target_container_id_to_page_ready_event", false);
    }

    public boolean useFilePathToSavePhotosAlbum() {
        return settings.optBoolean("use_file_path_to_save_photos_album", false);
    }
}
