package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ug.sdk.luckycat.impl.lynx.ILuckyCatViewContainer
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

/**
 * These are the JavaScript-side names of the add and remove back-key bridge calls.
 */
private const val JS_FUN_ADD_BACK_KEY = "luckycatAddBackKey"
private const val JS_FUN_REMOVE_BACK_KEY = "luckycatRemoveBackKey"

/**
 * The container decides what the back key does; one that cannot hand it to the page says so.
 */
internal fun replyBackKeyIntercepted(
    containerView: ILuckyCatViewContainer?,
    intercepted: Boolean,
    callback: LuckyCatXBridgeCallbackProxy
) {
    if (containerView == null) {
        callback.invoke(0, null, "container is null")
        return
    }
    if (containerView.setBackKeyIntercepted(intercepted)) {
        callback.invoke(1, null, "success")
    } else {
        callback.invoke(0, null, "failed")
    }
}
