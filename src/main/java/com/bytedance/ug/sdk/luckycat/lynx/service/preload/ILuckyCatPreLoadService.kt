package com.bytedance.ug.sdk.luckycat.lynx.service.preload

import com.bytedance.ug.sdk.luckycat.container.preload.LuckycatPreloadStrategy

/**
 * Loads a page's resources ahead of time and keeps them for the page.
 */
interface ILuckyCatPreLoadService {
    /**
     * The callback gets whether the resource is now cached, and a code: 0 on success.
     */
    fun preload(url: String, strategy: LuckycatPreloadStrategy, callback: (Boolean, Int) -> Unit)

    /**
     * The cached resource of [url] and [type] (0 a file's bytes, 1 an image), or null.
     */
    fun getCache(url: String, type: Int): Any?
}
