package com.bytedance.ug.sdk.luckycat.offline

/**
 * Keeps the Gecko clients by access key: the default one from the settings, others by config.
 */
interface ILuckyCatGeckoClientManager {
    fun getGeckoClient(accessKey: String?): ILuckyCatGeckoClient?

    fun initGeckoClient(config: LuckyCatGeckoConfigInfo): Boolean

    fun initDefaultGeckoClient()

    fun getDefaultGeckoConfigInfo(): LuckyCatGeckoConfigInfo?

    fun getDefaultGeckoKey(): String?

    fun getGeckoBaseDir(): String
}
