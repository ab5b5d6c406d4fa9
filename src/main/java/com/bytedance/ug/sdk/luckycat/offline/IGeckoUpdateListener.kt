package com.bytedance.ug.sdk.luckycat.offline

/**
 * Hears a channel update that a caller asked for.
 */
interface IGeckoUpdateListener {
    fun onUpdateFinish()

    fun onLocalNewestVersion(channel: String, version: Long)
}
