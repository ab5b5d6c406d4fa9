/*
 * Bridge call that subscribes the page to an app download by passing the context and the raw JSON
 * params to the download manager's subscribeApp, whose result is returned unchanged.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.content.Context

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadManager

import org.json.JSONObject

@XBridgeMethod(name = "luckycatSubscribeAppAd")
class LuckyCatSubscribeAppAdMethod : BaseLuckyCatDownloadMethod() {

    override val name = "luckycatSubscribeAppAd"

    override fun handle(
        context: Context,
        downloadManager: ILuckyCatAppDownloadManager,
        params: JSONObject
    ) = downloadManager.subscribeApp(context, params)
}
