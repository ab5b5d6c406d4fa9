/*
 * Starts an app download through the container's download manager. The base class supplies the
 * context, the manager, the JSON params and the reply.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.content.Context
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadManager
import org.json.JSONObject

@XBridgeMethod(name = "luckycatDownloadAppAd")
class LuckyCatDownloadAppMethod : BaseLuckyCatDownloadMethod() {

    override val name = "luckycatDownloadAppAd"

    override fun handle(
        context: Context,
        downloadManager: ILuckyCatAppDownloadManager,
        params: JSONObject
    ): Boolean {
        // The Boolean from downloadApp becomes the base class's 1 or 0 reply. Anything it throws
        // becomes a 0 reply with the exception text.
        return downloadManager.downloadApp(context, params)
    }
}
