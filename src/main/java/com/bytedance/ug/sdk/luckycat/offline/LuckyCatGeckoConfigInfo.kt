package com.bytedance.ug.sdk.luckycat.offline

import com.google.gson.annotations.SerializedName

/**
 * A Gecko client's config, as the settings' "GeckoOffline" object gives it, for example
 * {"access_key": "...", "default_group": "default", "offline_prefix": ["/obj/gecko"], "priority": 1}.
 * A missing priority stays -1, which means the plain update call.
 */
class LuckyCatGeckoConfigInfo {
    @SerializedName(value = "access_key", alternate = ["accessKey"])
    var accessKey: String? = null

    @SerializedName(value = "online_access_key", alternate = ["onlineAccessKey"])
    var onlineAccessKey: String? = null

    @SerializedName(value = "debug_access_key", alternate = ["debugAccessKey"])
    var debugAccessKey: String? = null

    @SerializedName(value = "default_group", alternate = ["defaultGroup"])
    var defaultGroup: String = "default"

    @SerializedName(value = "offline_prefix", alternate = ["offlinePrefix"])
    private var offlinePrefix: List<String>? = null

    var priority: Int = -1

    fun getOfflinePrefix(): List<String>? = offlinePrefix

    /**
     * Valid once the online access key is set.
     */
    fun checkValid(): Boolean = !onlineAccessKey.isNullOrBlank()
}
