package com.bytedance.ug.sdk.luckycat.lynx.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.lynx.utils.UiTaskUtils
import org.json.JSONObject

/**
 * Calls one XBridge method for a page and returns its reply to the page. Methods that can't run in
 * the background run on the main thread; a method that throws answers code 0 with the message.
 */
class LuckyCatJsCallHandler(
    private val bridgeName: String,
    private val method: XBridgeMethod,
    private val interceptor: LuckyCatBridgeCallInterceptor
) {

    fun handle(params: JSONObject, reply: (Map<String, Any?>) -> Unit) {
        val callback = object : XBridgeMethod.Callback {
            override fun invoke(data: Map<String, Any?>) {
                reply(data)
            }
        }
        val task = {
            try {
                method.handle(DefaultXReadableMapImpl(params), callback, XBridgePlatformType.LYNX)
            } catch (e: Throwable) {
                ALog.e(TAG, "$bridgeName failed in ${interceptor.url}: ${e.message}")
                reply(mapOf("code" to 0, "data" to emptyMap<String, Any?>(), "msg" to (e.message ?: e.toString())))
            }
        }
        if (method.canRunInBackground()) {
            task()
        } else {
            UiTaskUtils.runOnUiThread(task)
        }
    }

    companion object {
        private const val TAG = "LuckyCatJsCallHandler"
    }
}
