package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.network.thread.ThreadPlus
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

/**
 * Sends the page's request through SafeHttpRequest on a ThreadPlus worker. The reply comes on the
 * main thread: code 1 with {http_code, response, header, prefetch_status}, or the failure code with
 * the same fields when SafeHttpRequest gives a result.
 */
@XBridgeMethod(name = "luckycatRequest")
open class LuckyCatRequestNetworkMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatRequest"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val paramModel = LuckyCatRequestParamModel.convert(params)
        if (paramModel.url.isBlank()) {
            callback.invoke(0, null, "url is empty")
            return
        }
        ThreadPlus.submitRunnable(SafeHttpRequest(paramModel, object : LuckyCatRequestCallback {
            override fun onSuccess(result: LuckyCatRequestResultModel) {
                callback.invoke(1, LuckyCatRequestResultModel.convert(result)?.let { JSONObject(it) }, "success")
            }

            override fun onFailure(code: Int, msg: String, result: LuckyCatRequestResultModel?) {
                callback.invoke(code, result?.let { LuckyCatRequestResultModel.convert(it) }?.let { JSONObject(it) }, msg)
            }
        }))
    }

    interface LuckyCatRequestCallback {
        fun onSuccess(result: LuckyCatRequestResultModel)

        fun onFailure(code: Int, msg: String, result: LuckyCatRequestResultModel? = null)
    }
}
