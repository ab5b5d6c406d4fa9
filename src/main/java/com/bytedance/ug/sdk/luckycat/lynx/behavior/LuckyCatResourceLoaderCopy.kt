/*
 * Bridges xelement resource requests to a Bullet ResourceLoader chosen by a nullable bid.
 * loadResource resolves the loader and runs loadAsync on the URL. When the load succeeds, it fills
 * an XResourceLoadInfo with the file path plus the origin and type translated by the private
 * extensions, then hands it to resolve. Both the missing-loader path and the load-error path end
 * in reject.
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

class LuckyCatResourceLoaderCopy(private val bid: String?) : IXResourceLoader<XResourceLoadInfo> {
    override fun loadResource(
        resUrl: String,
        resolve: (XResourceLoadInfo) -> Unit,
        reject: (Throwable, isDefault: Boolean) -> Unit,
    ) {
        // Null, empty or whitespace-only bids all use "luckycat", and isNullOrBlank lets bid be
        // treated as non-null in the else branch.
        val realBid = if (bid.isNullOrBlank()) "luckycat" else bid
        val resourceLoader = ResourceLoader.with(realBid)
        Logger.d("luckycat_lynx", "resourceLoader : $resourceLoader")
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
                    // isDefault is the debug flag as read at the moment of failure, so a change to
                    // the debug setting affects later failures.
                    reject.invoke(it, isDebug())
                }
            )
        }
    }

    private fun XResourceLoadInfo.setResourceFrom(resourceFrom: ResourceFrom?) {
        val from = when (resourceFrom) {
            ResourceFrom.GECKO -> XResourceFrom.GECKO
            ResourceFrom.BUILTIN -> XResourceFrom.BUILTIN
            ResourceFrom.CDN -> XResourceFrom.CDN
            // Local files surface as BUILTIN, while PRELOAD and null produce a null origin.
            ResourceFrom.LOCAL_FILE -> XResourceFrom.BUILTIN
            ResourceFrom.PRELOAD -> null
            null -> null
        }
        this.resourceFrom = from
    }

    private fun XResourceLoadInfo.setResourceType(resourceType: ResourceType?) {
        // Types other than DISK and ASSET, including null, map to null through the else branch.
        val type = when (resourceType) {
            ResourceType.DISK -> XResourceType.DISK
            ResourceType.ASSET -> XResourceType.ASSET
            else -> null
        }
        this.resourceType = type
    }

    private fun isDebug(): Boolean {
        return LuckyCatConfigManager.getInstance().isDebug
    }
}
