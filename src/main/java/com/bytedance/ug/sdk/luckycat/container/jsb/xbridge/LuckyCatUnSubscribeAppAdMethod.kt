/*
 * Bridge call that cancels an app download subscription by passing the raw JSON params to the
 * download manager's unSubscribeApp; unlike subscribing, the context is not forwarded.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.content.Context

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadManager

import org.json.JSONObject

@XBridgeMethod(name = "luckycatUnSubscribeAppAd")
class LuckyCatUnSubscribeAppAdMethod : BaseLuckyCatDownloadMethod() {

    override val name = "luckycatUnSubscribeAppAd"

    override fun handle(
        context: Context,
        downloadManager: ILuckyCatAppDownloadManager,
        params: JSONObject
    ) = downloadManager.unSubscribeApp(params)
}
