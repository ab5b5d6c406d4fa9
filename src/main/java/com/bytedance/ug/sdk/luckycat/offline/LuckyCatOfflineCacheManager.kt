package com.bytedance.ug.sdk.luckycat.offline

import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import android.webkit.WebView
import java.io.File
import java.io.FileInputStream

/**
 * Answers a web page's request from the offline package of this access key, when the URL maps to a
 * local file; otherwise null, so the request goes to the network.
 */
class LuckyCatOfflineCacheManager(private val accessKey: String) {
    fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        url ?: return null
        val client = LuckyCatGeckoServiceProxy.getGeckoClient(accessKey) as? LuckyCatGeckoClient ?: return null
        val path = client.getGeckoOfflinePath(url) ?: return null
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(path).extension)
        return WebResourceResponse(mimeType ?: "application/octet-stream", "utf-8", FileInputStream(path))
    }
}
