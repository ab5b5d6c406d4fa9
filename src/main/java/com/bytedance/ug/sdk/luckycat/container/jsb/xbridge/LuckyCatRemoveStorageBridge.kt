/*
 * Deletes one item from the container storage by its key and replies with code 1.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseStatelessLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

@XBridgeMethod(name = JS_FUN_REMOVE_STORAGE_ITEM)
class LuckyCatRemoveStorageBridge : BaseStatelessLuckyCatXBridgeMethod() {

    override val name: String = JS_FUN_REMOVE_STORAGE_ITEM

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val key = params.optString(KEY, "")
        // A missing or empty key is refused with ERROR_CODE_KEY_IS_NULL, and nothing is removed.
        if (TextUtils.isEmpty(key)) {
            callback.invoke(ERROR_CODE_KEY_IS_NULL, null, ERROR_MSG_KEY_IS_NULL)
            return
        }
        removeStorage(key)
        // The reply carries neither data nor message. It is sent whether or not the key was
        // stored.
        callback.invoke(1)
    }

    /**
     * Marks the bridge as able to run on a background thread, like the other storage bridges.
     */
    override fun canRunInBackground(): Boolean = true
}
