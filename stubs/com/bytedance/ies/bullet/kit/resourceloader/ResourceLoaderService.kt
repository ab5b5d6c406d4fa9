// Stand-in for the Bullet container framework: loads a resource from its gecko channel (channel/bundle in the task or the URL's query), a local file, or over http into a cache file that serves the URL from then on.
package com.bytedance.ies.bullet.kit.resourceloader

import android.net.Uri
import com.bytedance.ies.bullet.service.base.ResourceFrom
import com.bytedance.ies.bullet.service.base.ResourceInfo
import com.bytedance.ies.bullet.service.base.ResourceType
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class ResourceLoaderService(private val config: ResourceLoaderConfig) {

    fun loadAsync(url: String, taskConfig: TaskConfig, resolve: (ResourceInfo) -> Unit, reject: (Throwable) -> Unit) {
        EXECUTOR.execute {
            val info = try {
                load(url, taskConfig)
            } catch (e: Throwable) {
                reject(e)
                return@execute
            }
            resolve(info)
        }
    }

    /** The resource, or null when it can't be loaded. */
    fun loadSync(url: String, taskConfig: TaskConfig): ResourceInfo? = try {
        load(url, taskConfig)
    } catch (e: IOException) {
        null
    }

    private fun load(url: String, taskConfig: TaskConfig): ResourceInfo {
        val uri = Uri.parse(url)
        val channel = taskConfig.channel ?: uri.getQueryParameter("channel")
        val bundle = taskConfig.bundle ?: uri.getQueryParameter("bundle")
        if (!channel.isNullOrEmpty() && !bundle.isNullOrEmpty()) {
            fromGecko(uri, channel, bundle)?.let { return it }
        }
        return when (uri.scheme) {
            "http", "https" -> fromCdn(uri, url)
            "file", null -> fromFile(uri, File(uri.path ?: url))
            else -> throw IOException("no loader for $url")
        }
    }

    fun deleteResource(info: ResourceInfo) {
        info.filePath?.let { File(it).delete() }
    }

    /** <gecko root>/<access key>/<channel>/<bundle>, or under the channel's newest <version>/res/. */
    private fun fromGecko(uri: Uri, channel: String, bundle: String): ResourceInfo? {
        for (accessKeyDir in File(config.geckoDir).listFiles() ?: emptyArray()) {
            val channelDir = File(accessKeyDir, channel)
            var version = 0L
            var file = File(channelDir, bundle)
            if (!file.isFile) {
                version = channelDir.listFiles()?.mapNotNull { it.name.toLongOrNull() }?.maxOrNull() ?: continue
                file = File(channelDir, "$version/res/$bundle")
                if (!file.isFile) continue
            }
            return info(uri, file, ResourceFrom.GECKO).also {
                it.channel = channel
                it.version = version
            }
        }
        return null
    }

    private fun fromFile(uri: Uri, file: File): ResourceInfo {
        if (!file.isFile) throw FileNotFoundException(file.path)
        return info(uri, file, ResourceFrom.LOCAL_FILE)
    }

    /** One fetch a URL: a URL fetched before, or being fetched, is served from its cache file. */
    private fun fromCdn(uri: Uri, url: String): ResourceInfo = synchronized(FETCHES.computeIfAbsent(url) { Any() }) {
        val dir = File(config.cacheDir, "bullet_cdn").apply { mkdirs() }
        val file = File(dir, Integer.toHexString(url.hashCode()) + "_" + (uri.lastPathSegment ?: "res"))
        if (file.isFile) return info(uri, file, ResourceFrom.CDN)
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            if (connection.responseCode != 200) throw IOException("http ${connection.responseCode} for $url")
            val part = File(dir, file.name + ".part")
            connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
            part.renameTo(file)
            return info(uri, file, ResourceFrom.CDN)
        } finally {
            connection.disconnect()
        }
    }

    private fun info(uri: Uri, file: File, from: ResourceFrom) = ResourceInfo(uri).apply {
        filePath = file.absolutePath
        this.from = from
        type = ResourceType.DISK
    }

    private companion object {
        val EXECUTOR = Executors.newCachedThreadPool { Thread(it, "bullet-resource").apply { isDaemon = true } }
        val FETCHES = ConcurrentHashMap<String, Any>()
    }
}
