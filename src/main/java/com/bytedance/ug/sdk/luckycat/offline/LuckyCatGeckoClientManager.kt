/*
 * Keeps Gecko clients in a map keyed by access key and builds a default client from app settings.
 * initGeckoClient validates a config and picks the debug or online key according to the debug
 * flag. It then stores a new LuckyCatGeckoClient under that key, and getGeckoClient reads from the
 * same map. initDefaultGeckoClient loads and caches the default config from the "GeckoOffline"
 * settings object and needs a non-empty device id. It then registers that client and asks it to
 * update its default group, and later calls return at once.
 */
package com.bytedance.ug.sdk.luckycat.offline

import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.google.gson.Gson

class LuckyCatGeckoClientManager : ILuckyCatGeckoClientManager {
    private val configMap = linkedMapOf<String, LuckyCatGeckoConfigInfo>()

    /**
     * Set once the default client has been registered, so repeated initDefaultGeckoClient calls
     * return immediately; volatile makes the write visible to other threads.
     */
    @Volatile
    private var mHasInitDefaultGeckoClient = false
    override fun getGeckoClient(accessKey: String?): ILuckyCatGeckoClient? {
        accessKey ?: return null
        return clients.get(accessKey)
    }

    override fun initGeckoClient(config: LuckyCatGeckoConfigInfo): Boolean {
        Logger.d(TAG, "try init gecko client")
        ALog.i(TAG, "try init gecko client")
        if (!config.checkValid()) {
            return false
        }
        Logger.d(TAG, "config is valid")
        ALog.i(TAG, "config is valid")
        val accessKey =
            if (LuckyCatConfigManager.getInstance().isDebug) config.debugAccessKey else config.onlineAccessKey
        // A blank key for the current mode rejects the config without storing anything.
        if (accessKey.isNullOrBlank()) return false
        Logger.d(TAG, "access key + ${accessKey}")
        ALog.i(TAG, "access key + ${accessKey}")
        // A missing device id becomes an empty string here, so direct callers can still create a
        // client without one.
        var client = LuckyCatGeckoClient(LuckyCatConfigManager.getInstance().deviceId ?: "", accessKey, config)
        // Replaces any client already stored under the same key.
        clients.put(accessKey, client)
        Logger.d(TAG, "init gecko client success")
        ALog.i(TAG, "init gecko client success")
        return true
    }

    private var mDefaultGeckoConfigInfo: LuckyCatGeckoConfigInfo? = null

    private val clients = linkedMapOf<String, ILuckyCatGeckoClient?>()

    override fun initDefaultGeckoClient() {
        if (mHasInitDefaultGeckoClient) {
            return
        }

        // The config is cached only when valid, so a missing or invalid setting leaves it null and
        // the next call reads settings again.
        if (mDefaultGeckoConfigInfo == null) {
            val config = getDefaultGeckoConfig()
            if (config != null && config.checkValid()) {
                mDefaultGeckoConfigInfo = config
            }
        }
        val defaultConfig = mDefaultGeckoConfigInfo
        if (defaultConfig != null) {
            // Returns before setting the flag, so a later call can retry once a device id is
            // available.
            if (TextUtils.isEmpty(LuckyCatConfigManager.getInstance().deviceId)) {
                Logger.d(TAG, "device id is null")
                return
            }
            initGeckoClient(defaultConfig)
            // Set even if initGeckoClient returned false; the lookup below then finds no client
            // and tryUpdate is skipped.
            mHasInitDefaultGeckoClient = true
            val client = clients[if (LuckyCatConfigManager.getInstance().isDebug) {
                defaultConfig.debugAccessKey
            } else {
                defaultConfig.onlineAccessKey
            }]
            client?.tryUpdate(defaultConfig.defaultGroup)
        }
    }

    /**
     * Returns null when settings are absent, when they have no "GeckoOffline" object, or when the
     * parsed config fails checkValid.
     */
    fun getDefaultGeckoConfig(): LuckyCatGeckoConfigInfo? {
        Logger.d(TAG, "get default gecko config")
        ALog.i(TAG, "get default gecko config")
        val settings = LuckyCatSettingsManger.getInstance().luckyCatSettings
        Logger.i(TAG, "app settings : ${settings?.toString()}")
        settings ?: return null
        val geckoConfigString = settings.optJSONObject("GeckoOffline")?.toString()
        Logger.d(TAG, "gecko config : $geckoConfigString")
        ALog.i(TAG, "gecko config: $geckoConfigString")

        geckoConfigString ?: return null

        val geckoConfig = Gson().fromJson(geckoConfigString, LuckyCatGeckoConfigInfo::class.java)
        // The settings supply a single key, which is used as the online key, while the debug key
        // is always set to a fixed string.
        geckoConfig.onlineAccessKey = geckoConfig.accessKey
        geckoConfig.debugAccessKey = "GECKO_DEBUG_ACCESS_KEY_PLACEHOLDER"
        if (!geckoConfig.checkValid()) {
            Logger.d(TAG, "config is invalid")
            ALog.i(TAG, "config is invalid")
            return null
        }

        return geckoConfig
    }

    override fun getDefaultGeckoConfigInfo(): LuckyCatGeckoConfigInfo? {
        return mDefaultGeckoConfigInfo
    }

    /**
     * Gives the key the default client was stored under, using the same debug/online choice as
     * initGeckoClient; null until a valid default config is cached.
     */
    override fun getDefaultGeckoKey(): String? {
        return if (mDefaultGeckoConfigInfo != null) {
            if (LuckyCatConfigManager.getInstance().isDebug) {
                mDefaultGeckoConfigInfo!!.debugAccessKey
            } else {
                mDefaultGeckoConfigInfo!!.onlineAccessKey
            }
        } else null
    }

    override fun getGeckoBaseDir(): String {
        return GeckoDirHelper.geckoBaseDir
    }


    companion object {
        private const val TAG = "LuckyCatGeckoClientManager"
    }
}
