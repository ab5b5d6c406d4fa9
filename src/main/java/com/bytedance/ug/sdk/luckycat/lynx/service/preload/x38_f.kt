/*
 * Fetches a URL through the "luckycat" loader, then keeps the downloaded file in an in-memory LRU
 * cache: a decoded bitmap when the path ends in an image extension, raw bytes otherwise. getCache
 * reads the same type-and-URL key. The callback gets true with 0 on success, or false with a
 * negative code. Each create call makes a new service with its own empty cache.
 */
package com.bytedance.ug.sdk.luckycat.lynx.service.preload

import android.app.Application
import android.graphics.BitmapFactory
import android.util.LruCache
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.ug.sdk.luckycat.container.preload.LuckycatPreloadStrategy
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.io.File

/**
 * The preload service creator that LuckyCatPreloadManager loads by name.
 */
class x38_f : ILuckyCatPreloadCreator {
    override fun create(application: Application): ILuckyCatPreLoadService = LuckyCatPreLoadService()
}

/**
 * Fetches resources through the "luckycat" resource loader (gecko, file or CDN) and keeps them in
 * memory: images decoded, other files as bytes.
 */
private class LuckyCatPreLoadService : ILuckyCatPreLoadService {
    /**
     * With no sizeOf override the limit is 64 entries whatever their size, and the least recently
     * used entry is dropped first.
     */
    private val cache = LruCache<String, Any>(64)

    override fun preload(url: String, strategy: LuckycatPreloadStrategy, callback: (Boolean, Int) -> Unit) {
        val resourceLoader = ResourceLoader.with("luckycat")
        if (resourceLoader == null) {
            callback(false, CODE_NO_LOADER)
            return
        }
        // The type ignores the query and letter case: "a.PNG?v=2" becomes "a.PNG", matches, and is
        // cached as an image, while "a.js" is cached as a file.
        resourceLoader.loadAsync(url, TaskConfig(), { info ->
            val type = if (IMAGE.matches(url.substringBefore('?'))) TYPE_IMAGE else TYPE_FILE
            val value = try {
                val bytes = File(info.filePath!!).readBytes()
                // A null filePath or a failed read lands in the catch, and decodeByteArray gives
                // null for bytes it can't decode; both cases end as CODE_UNREADABLE.
                if (type == TYPE_IMAGE) BitmapFactory.decodeByteArray(bytes, 0, bytes.size) else bytes
            } catch (e: Exception) {
                Logger.d("luckycat_lynx", e.message, e)
                null
            }
            if (value == null) {
                callback(false, CODE_UNREADABLE)
            } else {
                // Keys look like "1|a.png", so getCache finds an image only when asked with type
                // 1.
                cache.put(key(url, type), value)
                callback(true, 0)
            }
        }, {
            Logger.d("luckycat_lynx", "preload failed: $url ${it.message}")
            callback(false, CODE_LOAD_FAILED)
        })
    }

    override fun getCache(url: String, type: Int): Any? = cache.get(key(url, type))

    private fun key(url: String, type: Int) = "$type|$url"

    companion object {
        const val TYPE_FILE = 0
        const val TYPE_IMAGE = 1
        const val CODE_NO_LOADER = -1
        const val CODE_LOAD_FAILED = -2
        const val CODE_UNREADABLE = -3
        private val IMAGE = Regex(".*\\.(png|jpe?g|webp|gif)$", RegexOption.IGNORE_CASE)
    }
}
