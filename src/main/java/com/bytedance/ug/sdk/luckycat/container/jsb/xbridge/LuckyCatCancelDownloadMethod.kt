/*
 * Answers the page's "luckycatCancelDownloadAppAd" call through the handle overridden from
 * BaseLuckyCatDownloadMethod, passing the JSON params to the download manager's cancel.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.content.Context
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadManager
import org.json.JSONObject

@XBridgeMethod(name = "luckycatCancelDownloadAppAd")
class LuckyCatCancelDownloadMethod : BaseLuckyCatDownloadMethod() {

    override val name = "luckycatCancelDownloadAppAd"

    override fun handle(
        context: Context,
        downloadManager: ILuckyCatAppDownloadManager,
        params: JSONObject
    ): Boolean {
        // The manager's Boolean is returned unchanged; context is not used, and params are not
        // checked here.
        return downloadManager.cancelDownloadApp(params)
    }
}
