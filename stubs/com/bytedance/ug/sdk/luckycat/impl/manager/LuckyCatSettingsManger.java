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

    public boolean addTargetContainerIdToPageReadyEvent() {
        return settings.optBoolean("add_target_container_id_to_page_ready_event", false);
    }

    public boolean useFilePathToSavePhotosAlbum() {
        return settings.optBoolean("use_file_path_to_save_photos_album", false);
    }

    // ---- What the offline and prefetch parts read.
    public JSONObject getLuckyCatSettings() {
        return settings;
    }

    public boolean enableGeckoRegister() {
        return settings.optBoolean("enable_gecko_register", false);
    }

    public boolean enableGeckoPassIsBuild32() {
        return settings.optBoolean("enable_gecko_pass_is_build_32", false);
    }

    /** A value by a dotted path of keys, e.g. "prefetch_config" or "a.b"; null when any step is missing. */
    public Object getLuckyCatSettingsSettingsByEL(String path) {
        return getLuckyCatSettingsByKeys(path.split("\\."));
    }

    // ---- What the canvas player reads.
    /** A value by a path of keys, e.g. {"common", "enable_hardware_decode"}; null when any step is missing. */
    public Object getLuckyCatSettingsByKeys(String[] keys) {
        Object value = settings;
        for (String key : keys) {
            if (!(value instanceof JSONObject)) {
                return null;
            }
            value = ((JSONObject) value).opt(key);
        }
        return value;
    }
}
