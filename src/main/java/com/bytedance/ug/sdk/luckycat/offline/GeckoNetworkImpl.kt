/*
 * Adapts the Gecko INetWork interface to the host app's network stack. downloadFile copies a
 * response body into the caller's buffer through a Retrofit service built for the URL. The GET and
 * POST methods call NetworkWrapper and pass the result through convertResponse to build Gecko's
 * Response. Every method rethrows an Exception unchanged and wraps any other Throwable in a
 * RuntimeException that names the URL, logging it first. No state is kept between calls.
 */
package com.bytedance.ug.sdk.luckycat.offline

import android.text.TextUtils
import android.util.Pair
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils
import com.bytedance.geckox.buffer.stream.BufferOutputStream
import com.bytedance.geckox.net.INetWork
import com.bytedance.geckox.net.Response
import com.bytedance.geckox.utils.CloseableUtils
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.ttnet.INetworkApi
import com.bytedance.ttnet.utils.RetrofitUtils
import com.bytedance.ug.sdk.luckycat.base.network.NetworkWrapper
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.io.BufferedInputStream

class GeckoNetworkImpl : INetWork {
    override fun downloadFile(srcUrl: String?, length: Long, stream: BufferOutputStream?) {
        var input: BufferedInputStream? = null
        // Stays 0 if the call fails before a response arrives, so the wrapped error message then
        // reports code 0.
        var status = 0
        try {
            val params: MutableMap<String, String> = LinkedHashMap()
            // The first part of the result becomes the base of the Retrofit service, and the
            // second is sent as the download path together with the params the call filled in.
            val parseResult: Pair<String, String> = UrlUtils.parseUrl(srcUrl, params)
            val response: SsResponse<TypedInput> = RetrofitUtils.createSsService(
                parseResult.first,
                INetworkApi::class.java
            ).downloadFile(true, -1, parseResult.second, params).execute()
            status = response.code()
            input = BufferedInputStream(response.body().`in`())
            // Copies the body in chunks of up to 2048 bytes until read returns -1; for example, a
            // 5000-byte body is written as 2048, 2048 and then 904 bytes.
            val bytes = ByteArray(2048)
            var count = input.read(bytes, 0, bytes.size)
            while (count != -1) {
                // A null stream raises a NullPointerException here, which is an Exception and so
                // reaches the caller unchanged.
                stream!!.write(bytes, 0, count)
                count = input.read(bytes, 0, bytes.size)
            }
        } catch (e: Throwable) {
            Logger.d(TAG, e.message, e)
            // Exceptions keep their original type for the caller; only non-Exception throwables
            // such as Errors are wrapped.
            if (e is Exception) {
                throw e
            } else {
                val throwable =
                    RuntimeException("downloadFile failed, code: $status, url:$srcUrl, caused by:" + e.message, e)
                ALog.e(TAG, throwable.message)
                throw throwable
            }
        } finally {
            // Runs on success and on failure, closing the input side only; the caller's output
            // stream is left open.
            CloseableUtils.close(input)
        }
    }

    override fun doPost(url: String, params: MutableList<Pair<String, String>>?): Response? {
        try {
            val paramsMap = mutableMapOf<String, String>()
            // Skips null pairs and pairs with an empty key or value; a later pair with the same
            // key overwrites an earlier one.
            params?.forEach {
                if (it == null) {
                    return@forEach
                }
                if (!TextUtils.isEmpty(it.first) && !TextUtils.isEmpty(it.second)) {
                    paramsMap[it.first] = it.second
                }
            }
            return convertResponse(NetworkWrapper.executeGeckoPost(url, paramsMap))
        } catch (e: Throwable) {
            if (e is Exception) {
                throw e
            } else {
                val throwable = RuntimeException("do post error, url: $url, caused by: " + e.message, e)
                ALog.e(TAG, throwable.message)
                throw throwable
            }
        }
    }

    /**
     * Sends the JSON string as the request body and converts the reply the same way as the
     * form-parameter variant.
     */
    override fun doPost(url: String, json: String): Response? {
        try {
            return convertResponse(NetworkWrapper.executeGeckoPost(url, json))
        } catch (e: Throwable) {
            Logger.d(TAG, e.message, e)
            if (e is Exception) {
                throw e
            } else {
                val throwable = RuntimeException("do post error, url: $url, caused by: " + e.message, e)
                ALog.e(TAG, throwable.message)
                throw throwable
            }
        }
    }

    override fun doGet(url: String?): Response? {

        try {
            return convertResponse(NetworkWrapper.executeGeckoGet(url, null))
        } catch (e: Throwable) {
            Logger.d(TAG, e.message, e)
            if (e is Exception) {
                throw e
            } else {
                val throwable = RuntimeException("do get error, url: $url, caused by: " + e.message, e)
                ALog.e(TAG, throwable.message)
                throw throwable
            }
        }
    }

    /**
     * Returns null when the wrapper gave no response. Otherwise it keeps only headers whose name
     * and value are both non-empty, with later duplicates overwriting earlier ones, and passes
     * them on together with the body and status code.
     */
    private fun convertResponse(ssResponse: SsResponse<String>?): Response? {
        Logger.d(TAG, "convert ssResponse to Response")
        if (ssResponse == null) {
            Logger.d(TAG, "ssResponse is null")
            ALog.i(TAG, "ssResponse is null")
            return null
        }
        val headMap = mutableMapOf<String, String>()
        ssResponse.headers()?.forEach {
            it ?: return@forEach
            val name = it.name
            val value = it.value
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                headMap[name] = value
            }
        }
        val body = ssResponse.body()
        return Response(headMap, body, ssResponse.code(), "")
    }

    companion object {
        private const val TAG = "GeckoNetworkImpl"
    }
}
