/*
 * Adapts a bid-scoped Bullet ResourceLoader to the xelement IXResourceLoader callback interface.
 * loadResource picks the loader for the bid, falling back to "luckycat" when the bid is blank, and
 * loads the URL asynchronously. On success it wraps the result in an XResourceLoadInfo, lets the
 * two mapping helpers fill in type and origin, then calls resolve. Every failure, including a
 * missing loader, goes to reject together with the LuckyCat debug flag.
 */
package com.bytedance.ug.sdk.luckycat.lynx.audio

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

/**
 * 基于 Bid 的资源加载器
 */
class BidResourceLoader(private val bid: String) : IXResourceLoader<XResourceLoadInfo> {

    override fun loadResource(
        resUrl: String,
        resolve: (XResourceLoadInfo) -> Unit,
        reject: (Throwable, Boolean) -> Unit
    ) {
        // bid 为空时使用默认的 luckycat
        val resourceLoader = ResourceLoader.with(if (bid.isBlank()) "luckycat" else bid)
        Logger.d("luckycat_lynx", "resourceLoader : $resourceLoader")
        // When no loader is returned for the bid, reject is called at once on the calling thread
        // and loadAsync is never reached.
        if (resourceLoader == null) {
            reject(Throwable("resource loader is null"), isDebug())
            return
        }
        resourceLoader.loadAsync(
            resUrl,
            TaskConfig(),
            { resourceInfo ->
                XResourceLoadInfo(Uri.parse(resUrl)).also {
                    it.resourcePath = resourceInfo.filePath
                    mapResourceType(it, resourceInfo.type)
                    mapResourceFrom(it, resourceInfo.from)
                    resolve(it)
                }
            },
            {
                // The debug flag is read from the config manager when the failure happens, not
                // when this loader was built.
                reject(it, isDebug())
            }
        )
    }

    private fun mapResourceFrom(
        xResourceLoadInfo: XResourceLoadInfo,
        from: ResourceFrom?
    ) {
        // LOCAL_FILE is reported as BUILTIN, while PRELOAD and a null origin leave resourceFrom
        // null; with no else branch, a new ResourceFrom value will not compile until it is handled
        // here.
        xResourceLoadInfo.resourceFrom = when (from) {
            ResourceFrom.BUILTIN -> XResourceFrom.BUILTIN
            ResourceFrom.CDN -> XResourceFrom.CDN
            ResourceFrom.GECKO -> XResourceFrom.GECKO
            ResourceFrom.LOCAL_FILE -> XResourceFrom.BUILTIN
            ResourceFrom.PRELOAD -> null
            null -> null
        }
    }

    private fun mapResourceType(xResourceLoadInfo: XResourceLoadInfo, type: ResourceType?) {
        // Only ASSET and DISK are carried over; any other type, and null, leave resourceType null.
        xResourceLoadInfo.resourceType = when (type) {
            ResourceType.ASSET -> XResourceType.ASSET
            ResourceType.DISK -> XResourceType.DISK
            else -> null
        }
    }

    private fun isDebug() =
        LuckyCatConfigManager.getInstance().isDebug
}
