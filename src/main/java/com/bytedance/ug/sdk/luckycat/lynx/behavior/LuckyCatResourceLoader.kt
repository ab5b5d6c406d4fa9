/*
 * Adapts a Bullet ResourceLoader to the xelement IXResourceLoader callbacks. loadResource picks a
 * loader by bid, starts an asynchronous load of the URL, and on success builds an
 * XResourceLoadInfo through the two mapping extensions before calling resolve. Every failure path
 * calls reject with the config manager's debug flag as isDefault.
 */
package com.bytedance.ug.sdk.luckycat.lynx.behavior

import android.net.Uri

import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.service.base.ResourceFrom
import com.bytedance.ies.bullet.service.base.ResourceType
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.ies.xelement.api.IXResourceLoader
import com.bytedance.ies.xelement.api.XResourceFrom
import com.bytedance.ies.xelement.api.XResourceLoadInfo
import com.bytedance.ies.xelement.api.XResourceType
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.utils.Logger

class LuckyCatResourceLoader(private val bid: String) : IXResourceLoader<XResourceLoadInfo> {
    override fun loadResource(
        resUrl: String,
        resolve: (XResourceLoadInfo) -> Unit,
        reject: (Throwable, isDefault: Boolean) -> Unit,
    ) {
        // A bid that is empty or only whitespace falls back to the "luckycat" loader.
        val realBid = if (bid.isBlank()) "luckycat" else bid
        val resourceLoader = ResourceLoader.with(realBid)
        Logger.d("luckycat_lynx", "resourceLoader : $resourceLoader")
        // When with returns null, the request fails at once and no load starts.
        if (resourceLoader == null) {
            reject.invoke(Throwable("resource loader is null"), isDebug())
        } else {
            resourceLoader.loadAsync(
                resUrl,
                TaskConfig(),
                { resourceInfo ->
                    val resourceLoadInfo = XResourceLoadInfo(Uri.parse(resUrl)).apply {
                        this.resourcePath = resourceInfo.filePath
                        setResourceType(resourceInfo.type)
                        setResourceFrom(resourceInfo.from)
                    }
                    resolve.invoke(resourceLoadInfo)
                },
                {
                    // Load errors pass through unchanged, and isDefault reflects the debug setting
                    // rather than anything about the error.
                    reject.invoke(it, isDebug())
                }
            )
        }
    }

    /**
     * LOCAL_FILE is reported as BUILTIN, while PRELOAD or a missing origin leaves resourceFrom
     * null. The when lists every case, so it stops compiling if ResourceFrom gains a constant.
     */
    private fun XResourceLoadInfo.setResourceFrom(resourceFrom: ResourceFrom?) {
        this.resourceFrom = when (resourceFrom) {
            ResourceFrom.GECKO -> XResourceFrom.GECKO
            ResourceFrom.BUILTIN -> XResourceFrom.BUILTIN
            ResourceFrom.CDN -> XResourceFrom.CDN
            ResourceFrom.LOCAL_FILE -> XResourceFrom.BUILTIN
            ResourceFrom.PRELOAD -> null
            null -> null
        }
    }

    /**
     * Only DISK and ASSET carry over; any other type, or null, sets resourceType to null.
     */
    private fun XResourceLoadInfo.setResourceType(resourceType: ResourceType?) {
        this.resourceType = when (resourceType) {
            ResourceType.DISK -> XResourceType.DISK
            ResourceType.ASSET -> XResourceType.ASSET
            else -> null
        }
    }

    private fun isDebug(): Boolean {
        return LuckyCatConfigManager.getInstance().isDebug
    }
}
