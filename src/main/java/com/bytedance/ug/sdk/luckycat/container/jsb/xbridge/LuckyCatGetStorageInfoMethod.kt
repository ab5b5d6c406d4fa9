/*
 * Lists the keys held in the container's local storage. Any throwable from the read becomes a
 * code-0 reply carrying its text.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.storage.ContainerLocalStorage
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseStatelessLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONArray
import org.json.JSONObject

/**
 * Replies with the keys of the stored items that have not expired.
 */
@XBridgeMethod(name = JS_FUN_GET_STORAGE_INFO)
class LuckyCatGetStorageInfoMethod : BaseStatelessLuckyCatXBridgeMethod() {

    override val name: String = JS_FUN_GET_STORAGE_INFO

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // When getStorageKeys throws, the throwable's toString becomes the message and no data is
        // sent.
        val keys = try {
            ContainerLocalStorage.getInst().getStorageKeys()
        } catch (t: Throwable) {
            callback.invoke(0, null, t.toString())
            return
        }
        // The keys go to the page as a JSON array under "keys", in the order the collection gives
        // them.
        callback.invoke(1, JSONObject().put("keys", JSONArray(keys)), "success")
    }

    /**
     * Marks the bridge as able to run on a background thread; it touches only storage, not views.
     */
    override fun canRunInBackground(): Boolean = true
}
