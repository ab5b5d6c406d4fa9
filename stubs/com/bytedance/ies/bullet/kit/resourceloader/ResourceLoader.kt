// Stand-in for the Bullet container framework: the resource loader of each bid.
package com.bytedance.ies.bullet.kit.resourceloader

import java.util.concurrent.ConcurrentHashMap

object ResourceLoader {
    private val loaders = ConcurrentHashMap<String, ResourceLoaderService>()

    @JvmStatic
    fun register(bid: String, config: ResourceLoaderConfig) {
        loaders[bid] = ResourceLoaderService(config)
    }

    /** The loader registered for [bid], or null when there is none. */
    @JvmStatic
    fun with(bid: String): ResourceLoaderService? = loaders[bid]
}
