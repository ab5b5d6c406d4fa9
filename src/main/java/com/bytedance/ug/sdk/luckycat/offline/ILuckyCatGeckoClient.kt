package com.bytedance.ug.sdk.luckycat.offline

import android.util.Pair

/**
 * One Gecko client, bound to one access key.
 */
interface ILuckyCatGeckoClient {
    /**
     * Updates every channel of the group.
     */
    fun tryUpdate(group: String): Boolean

    /**
     * Updates only the given channels; the listener hears each channel's newest version and the end.
     */
    fun tryUpdate(channels: List<String>, isForce: Boolean, listener: IGeckoUpdateListener?): Boolean

    fun getAllChannelAndVersions(): List<Pair<String, Long>>

    /**
     * The channel's local version as a string, or "" when there is none.
     */
    fun getGeckoChannelVersion(channel: String): String

    fun isUpdating(): Boolean
}
