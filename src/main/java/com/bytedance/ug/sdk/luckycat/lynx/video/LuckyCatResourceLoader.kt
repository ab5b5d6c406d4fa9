/*
 * Adapts the bullet ResourceLoader registered under "luckycat" to the xelement asynchronous loader
 * interface. loadResource looks up that loader and calls loadAsync. On success it builds an
 * XResourceLoadInfo from the requested URL plus the loaded file path, with the type and origin
 * mapped through the two private converters. Loader failures are passed on with isSync set to
 * false.
 */
package com.bytedance.ug.sdk.luckycat.lynx.video

import android.net.Uri

import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.service.base.ResourceFrom
import com.bytedance.ies.bullet.service.base.ResourceType
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.ies.xelement.api.IXResourceLoader
import com.bytedance.ies.xelement.api.XResourceFrom
import com.bytedance.ies.xelement.api.XResourceLoadInfo
import com.bytedance.ies.xelement.api.XResourceType
import com.bytedance.ug.sdk.luckycat.utils.Logger

internal class LuckyCatResourceLoader : IXResourceLoader<XResourceLoadInfo> {

    override fun loadResource(
        resUrl: String,
        resolve: (t: XResourceLoadInfo) -> Unit,
        reject: (t: Throwable, isSync: Boolean) -> Unit
    ) {
        // The business name is fixed here, unlike LuckyCatSyncResourceLoader, which takes it from
        // bid.
        val resourceLoader = ResourceLoader.with("luckycat")
        Logger.d("luckycat_lynx", "resourceLoader : $resourceLoader")
        // With no registered loader it fails at once, synchronously; the loader's own failures
        // come asynchronously.
        if (resourceLoader == null) {
            reject(Throwable("resource loader is null"), true)
            return
        }
        resourceLoader.loadAsync(
            resUrl,
            TaskConfig(),
            resolve = {
                val resourceInfo = it
                val xResourceInfo = XResourceLoadInfo(Uri.parse(resUrl)).apply {
                    resourcePath = resourceInfo.filePath
                }.let {
                    it.resourceType = convertResourceType(resourceInfo.type)
                    it.resourceFrom = convertResourceFrom(resourceInfo.from)
                    it
                }
                resolve(xResourceInfo)
            },
            reject = {
                reject(it, false)
            }
        )
    }

    /**
     * LOCAL_FILE collapses into BUILTIN. PRELOAD and a missing origin both give null, so a caller
     * cannot tell a preloaded resource from one of unknown origin.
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
     * Only DISK and ASSET have counterparts; every other type, like null, yields null.
     */
    private fun convertResourceType(type: ResourceType?): XResourceType? {
        return when (type) {
            ResourceType.DISK -> XResourceType.DISK
            ResourceType.ASSET -> XResourceType.ASSET
            null -> null
            else -> null
        }
    }
}
