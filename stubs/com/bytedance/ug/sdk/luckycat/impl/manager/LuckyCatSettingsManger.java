// Stands in for the LuckyCat SDK core's settings: the host's settings JSON, read by key.
package com.bytedance.ug.sdk.luckycat.impl.manager;

import org.json.JSONObject;

public class LuckyCatSettingsManger {
    private static final LuckyCatSettingsManger INSTANCE = new LuckyCatSettingsManger();
    private volatile JSONObject settings = new JSONObject();

    public static LuckyCatSettingsManger getInstance() {
        return INSTANCE;
    }

    public JSONObject getSettings() {
        return settings;
    }

    public void setSettings(JSONObject settings) {
        this.settings = settings == null ? new JSONObject() : settings;
    }

    public boolean addTargetContainerIdToPageReadyEvent() {
        return settings.optBoolean("add_target_container_id_to_page_ready_event", false);
    }

    public boolean useFilePathToSavePhotosAlbum() {
        return settings.optBoolean("use_file_path_to_save_photos_album", false);
    }
}
