/*
 * Serves the page's fetch call through the prefetch service when a service is registered and
 * enabled and the url is not blank. Otherwise it hands the call unchanged to the luckycatRequest
 * handling it extends. The page's parameters are rebuilt as a JSON request and passed to fetch
 * with a listener. Every reply is posted to the main looper before the callback runs. A parsed
 * body becomes the response map, an HTTP error becomes a code-1 reply with its status code, and
 * any other failure becomes a code-0 reply with the throwable's message.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.os.Handler
import android.os.Looper
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.container.prefetch.ILuckyCatPrefetchResultListener
import com.bytedance.ug.sdk.luckycat.container.prefetch.ILuckyCatPrefetchService
import com.bytedance.ug.sdk.luckycat.container.prefetch.LuckyCatPrefetchHttpResponse
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.service.UgServiceMgr
import org.json.JSONObject

/**
 * The fetch bridge the container adds on its own: the page's request goes through the prefetch
 * service, which answers from its cache (HIT) or sends it (MISS). Without the service, or with
 * prefetch disabled, it is the same request as luckycatRequest (DISABLE).
 */
@XBridgeMethod(name = "luckycatFetch")
class LuckyCatFetchXBridge : LuckyCatRequestNetworkMethod() {
    override val name: String = "luckycatFetch"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val prefetchService = UgServiceMgr.get(ILuckyCatPrefetchService::class.java)
        val paramModel = LuckyCatRequestParamModel.convert(params)
        // Any one of the three conditions falls back. A blank url then gets the parent's own "url
        // is empty" rejection.
        if (prefetchService == null || !prefetchService.isEnable || paramModel.url.isBlank()) {
            super.handle(params, callback, type)
            return
        }
        // The page's body goes under "data", not "body". A null map leaves its key out, since
        // JSONObject.put with a null value removes the key.
        val request = JSONObject().put("url", paramModel.url).put("method", paramModel.method)
            .put("params", paramModel.params?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) })
            .put("data", paramModel.body?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) })
            .put("header", paramModel.header?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) })
        // Bound to the main looper, so replies reach the callback on the main thread whichever
        // thread the listener is called on.
        val handler = Handler(Looper.getMainLooper())
        // Sends the converted model with code 1. When convert returns null, the page still gets
        // code 1, with no data.
        fun reply(result: LuckyCatRequestResultModel) {
            handler.post { callback.invoke(1, LuckyCatRequestResultModel.convert(result)?.let { JSONObject(it) }, "success") }
        }
        prefetchService.fetch(request, object : ILuckyCatPrefetchResultListener {
            override fun onSucceed(response: LuckyCatPrefetchHttpResponse?, extra: JSONObject?) {
                val result = LuckyCatRequestResultModel()
                try {
                    // A null or empty body is read as an empty object, so it yields a response map
                    // holding only _raw.
                    val body = response?.bodyString.takeUnless { it.isNullOrEmpty() } ?: JSONObject().toString()
                    val json = JSONObject(body)
                    // Each top-level key of the body becomes a map entry and _raw keeps the body
                    // text, e.g. {"a":1} gives {a=1, _raw={"a":1}}. A body key named _raw is
                    // overwritten by the text, since the right-hand pair wins in map plus.
                    result.response = json.keys().asSequence().associateWith { json.get(it) } + ("_raw" to body)
                } catch (e: Exception) {
                    // A body that is not a JSON object throws in JSONObject and is answered
                    // through onFailed. A JSONException is not an HttpResponseException, so the
                    // page gets code 0 with the parse message.
                    onFailed(e, extra)
                    return
                }
                result.httpCode = response?.statusCode
                result.header = response?.headerMap
                // Only a response marked cached counts as HIT; a null response counts as MISS.
                result.prefetchStatus = if (response?.cached == true) PREFETCH_STATUS.HIT else PREFETCH_STATUS.MISS
                reply(result)
            }

            override fun onFailed(throwable: Throwable?, extra: JSONObject?) {
                // An HTTP error is answered as SafeHttpRequest answers it: its code, with errCode and message.
                if (throwable is HttpResponseException) {
                    val result = LuckyCatRequestResultModel()
                    result.httpCode = throwable.statusCode
                    result.response = mapOf("errCode" to throwable.statusCode, "message" to (throwable.message ?: ""))
                    result.header = mapOf()
                    result.prefetchStatus = PREFETCH_STATUS.MISS
                    reply(result)
                    return
                }
                // Any other failure, including a null throwable, gets code 0, no data, and the
                // message or an empty string.
                handler.post { callback.invoke(0, null, throwable?.message ?: "") }
            }
        }, null)
    }
}
