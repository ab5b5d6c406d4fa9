/*
 * Bridge handler that takes a base64-encoded image from the page and asks ImageSaveHelper to store
 * it in the device album. Input is checked first; the helper then reports back asynchronously
 * through ISaveImageCallback, which fills the same JSON object created at the start. Success
 * answers with code 1 and error_code 1, and each failure path answers with code 0.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optBoolean
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.utils.ImageSaveHelper
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONException
import org.json.JSONObject

@XBridgeMethod(name = "luckycatSaveImageToAlbum")
class LuckyCatSaveImageToAlbumMethod : BaseLuckyCatXBridgeMethod() {

    override val name = "luckycatSaveImageToAlbum"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // Shared by the validation branch, the async result and both catch blocks, so a failure
        // reply still carries whatever fields were already put.
        val jsonObject = JSONObject()
        try {
            val base64Code = params.optString("base64Code", "")
            // is_cached defaults to false and goes straight to the helper.
            val isCached = params.optBoolean("is_cached", false)
            // A missing or empty base64Code fails at once with error_code -1, without calling the
            // helper.
            if (TextUtils.isEmpty(base64Code)) {
                jsonObject.put("error_code", -1)
                jsonObject.put("error_msg", "base64Code is empty")
                callback.invoke(0, jsonObject, "failed")
                return
            }

            ImageSaveHelper.saveImageToAlbum(
                curActivity,
                base64Code,
                isCached,
                object : ImageSaveHelper.ISaveImageCallback {
                    override fun onResult(isSuccess: Boolean) {
                        try {
                            if (isSuccess) {
                                jsonObject.put("error_code", 1)
                                jsonObject.put("error_msg", "success")
                                callback.invoke(1, jsonObject, "success")
                            } else {
                                jsonObject.put("error_code", -1)
                                jsonObject.put("error_msg", "save image failed")
                                callback.invoke(0, jsonObject, "failed")
                            }
                        } catch (e: JSONException) {
                            // If building the reply throws, the caller still gets a failure with
                            // whatever fields had been set.
                            callback.invoke(0, jsonObject, "failed")
                        }
                    }
                })
        } catch (e: Throwable) {
            // Any throwable from reading params or starting the save becomes a failed reply here.
            callback.invoke(0, jsonObject, "failed")
        }
    }
}
