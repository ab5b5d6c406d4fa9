package com.bytedance.ug.sdk.luckycat.offline

import android.content.Context

/**
 * The offline area's entry for the rest of the plug-in: hands on to the one client manager.
 */
object LuckyCatGeckoServiceProxy {
    private val manager: ILuckyCatGeckoClientManager = LuckyCatGeckoClientManager()

    val defaultGeckoKey: String?
        get() = manager.getDefaultGeckoKey()

    fun getGeckoClient(accessKey: String?): ILuckyCatGeckoClient? = manager.getGeckoClient(accessKey)

    fun initGeckoClient(config: LuckyCatGeckoConfigInfo): Boolean = manager.initGeckoClient(config)

    fun initDefaultGeckoClient() = manager.initDefaultGeckoClient()

    /**
     * The root is the app's own; the context is taken for callers that hold one.
     */
    fun getGeckoBaseDir(context: Context?): String = manager.getGeckoBaseDir()
}
