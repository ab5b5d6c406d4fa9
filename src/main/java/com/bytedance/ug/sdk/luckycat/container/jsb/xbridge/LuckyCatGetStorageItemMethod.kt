package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseStatelessLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

@XBridgeMethod(name = JS_FUN_GET_STORAGE_ITEM)
class LuckyCatGetStorageItemMethod : BaseStatelessLuckyCatXBridgeMethod() {

    override val name: String = JS_FUN_GET_STORAGE_ITEM

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // A missing or empty key is rejected with -1, as the set bridge does.
        val key = params.optString(KEY, "")
        if (TextUtils.isEmpty(key)) {
            callback.invoke(ERROR_CODE_KEY_IS_NULL, null, ERROR_MSG_KEY_IS_NULL)
            return
        }
        // A missing or expired item is still a success, with no "data" field.
        callback.invoke(1, getStorage(key), "success")
    }

    // 支持在后台线程执行
    override fun canRunInBackground(): Boolean = true
}
