/*
 * Reads the first item of the primary clip as text and replies it together with a has_content
 * flag. The clipboard comes from the current activity or, failing that, the SDK app context.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.content.ClipboardManager
import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatCheckClipboard")
class LuckyCatCheckClipboardMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatCheckClipboard"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val context = curActivity ?: LuckyCatConfigManager.getInstance().appContext
        // as? gives null both for a null context and for a service that is not a ClipboardManager,
        // so both end in the "context null" reply.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (clipboard == null) {
            callback.invoke(0, null, "context null")
            return
        }
        // No clip, a clip with zero items, and an item with no text all become "". The reply is
        // then {"has_content": false, "content": ""} with status 1, not a failure.
        val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString() ?: ""
        val result = JSONObject()
        result.put("has_content", text.isNotEmpty())
        result.put("content", text)
        callback.invoke(1, result, "success")
    }
}
