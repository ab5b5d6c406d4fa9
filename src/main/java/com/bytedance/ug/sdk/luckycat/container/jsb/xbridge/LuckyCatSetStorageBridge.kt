/*
 * Stores a string under a caller-given key through saveStorage, with an optional expiry. It then
 * reports success and tells the ILuckyDogService, if one is registered, that the key's value
 * changed.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.text.TextUtils

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseStatelessLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.impl.xbridge.luckyCatOptDouble
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogService
import com.bytedance.ug.sdk.service.UgServiceMgr

@XBridgeMethod(name = JS_FUN_SET_STORAGE_ITEM)
class LuckyCatSetStorageBridge : BaseStatelessLuckyCatXBridgeMethod() {

    override val name: String = JS_FUN_SET_STORAGE_ITEM

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val key = params.optString(KEY, "")
        // An empty or missing key fails with ERROR_CODE_KEY_IS_NULL before anything is stored.
        if (TextUtils.isEmpty(key)) {
            callback.invoke(ERROR_CODE_KEY_IS_NULL, null, ERROR_MSG_KEY_IS_NULL)
            return
        }
        val value = params.optString("data", "")
        // expire_time defaults to -1.0 when absent and is truncated to a Long, so 2.9 becomes 2.
        val expired = params.luckyCatOptDouble(KEY_EXPIRED, -1.0).toLong()
        saveStorage(key, value, expired)
        callback.invoke(1)

        // The caller has already been answered with code 1 before this notification runs, and a
        // missing service is skipped by the safe call.
        UgServiceMgr.get(ILuckyDogService::class.java)?.onActivityBlockChanged(key, value)
    }

    // 支持在后台线程执行
    override fun canRunInBackground(): Boolean = true
}
