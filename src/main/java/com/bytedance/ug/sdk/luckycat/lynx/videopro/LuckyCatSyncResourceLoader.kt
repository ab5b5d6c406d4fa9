/*
 * Synchronous counterpart of LuckyCatResourceLoader that xelement calls for a result it can use at
 * once. loadResource delegates to loadResourceInfo. That method picks a business name, loads
 * through the matching bullet ResourceLoader, and maps the path, type and origin into an
 * XResourceLoadInfo. It never throws or reports failure itself.
 */
package com.bytedance.ug.sdk.luckycat.lynx.videopro

import android.net.Uri

import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.service.base.ResourceFrom
import com.bytedance.ies.bullet.service.base.ResourceType
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.ies.xelement.api.IXSyncResourceLoader
import com.bytedance.ies.xelement.api.XResourceFrom
import com.bytedance.ies.xelement.api.XResourceLoadInfo
import com.bytedance.ies.xelement.api.XResourceType
import com.bytedance.ug.sdk.luckycat.utils.Logger

class LuckyCatSyncResourceLoader(
    private val bid: String?
) : IXSyncResourceLoader<XResourceLoadInfo> {

    override fun loadResource(s: String): XResourceLoadInfo {
        return loadResourceInfo(s)
    }

    /**
     * Same mapping as the async loader: LOCAL_FILE becomes BUILTIN, while PRELOAD and null become
     * null.
     */
    private fun convertResourceFrom(from: ResourceFrom?): XResourceFrom? {
        return when (from) {
            ResourceFrom.CDN -> XResourceFrom.CDN
            ResourceFrom.LOCAL_FILE -> XResourceFrom.BUILTIN
            ResourceFrom.GECKO -> XResourceFrom.GECKO
            ResourceFrom.BUILTIN -> XResourceFrom.BUILTIN
            null -> null
            ResourceFrom.PRELOAD -> null
        }
    }

    /**
     * Any type other than DISK or ASSET maps to null.
     */
    private fun convertResourceType(type: ResourceType?): XResourceType? {
        return when (type) {
            ResourceType.DISK -> XResourceType.DISK
            ResourceType.ASSET -> XResourceType.ASSET
            null -> null
            else -> null
        }
    }

    fun loadResourceInfo(resUrl: String): XResourceLoadInfo {
        // A null, empty or blank bid falls back to "luckycat". For example, bid "  " loads under
        // "luckycat", while bid "abc" loads under "abc".
        var bizName = "luckycat"
        if (!bid.isNullOrBlank()) {
            bizName = bid
        }
        val resourceLoader = ResourceLoader.with(bizName)
        Logger.d("luckycat_lynx", "resourceLoader : $resourceLoader")
        // When no loader is registered for the name, this is null and no load happens.
        val resourceInfo = resourceLoader?.loadSync(
            resUrl,
            TaskConfig()
        )
        Logger.d("luckycat_lynx", "resourceInfo : $resourceInfo")
        // With a null resourceInfo, the result still carries the URL, but path, type and origin
        // are all null.
        val xResourceInfo = XResourceLoadInfo(Uri.parse(resUrl)).let {
            it.resourcePath = resourceInfo?.filePath
            it.resourceType = convertResourceType(resourceInfo?.type)
            it.resourceFrom = convertResourceFrom(resourceInfo?.from)
            it
        }
        return xResourceInfo
    }
}
