/*
 * Writes the page's content string to the system clipboard as plain text and replies 1. The
 * clipboard comes from the current activity or, failing that, the SDK app context, as in the
 * clipboard check bridge.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatCopyToClipboard")
class LuckyCatCopyToClipboardMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatCopyToClipboard"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val content = params.optString("content", "")
        // A missing content defaults to "" and is rejected like an empty one, so in both cases the
        // clipboard is left as it was.
        if (content.isEmpty()) {
            callback.invoke(0, null, "content is empty")
            return
        }
        val context = curActivity ?: LuckyCatConfigManager.getInstance().appContext
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // A null context and a non-clipboard service both reach this branch, and nothing is
        // written.
        if (clipboard == null) {
            callback.invoke(0, null, "context null")
            return
        }
        // The clip label is always "luckycat". setPrimaryClip replaces whatever the clipboard held
        // before.
        clipboard.setPrimaryClip(ClipData.newPlainText("luckycat", content))
        callback.invoke(1, null, "success")
    }
}
