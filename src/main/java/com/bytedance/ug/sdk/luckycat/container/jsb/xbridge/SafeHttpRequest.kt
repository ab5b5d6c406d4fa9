/*
 * Runs one HTTP GET or POST described by a LuckyCatRequestParamModel through NetworkWrapper and
 * reports the outcome to a LuckyCatRequestCallback on the main thread. run appends the params map
 * to the URL as a query string and flattens header values to strings. It encodes the body as form
 * fields or as JSON, depending on the Content-Type header. A response body is parsed as a JSON
 * object into a map that also keeps the raw text. HttpResponseException and CronetIOException are
 * returned through onSuccess with their status code. A missing network, an unsupported method and
 * any other error go through onFailure.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.FormUrlEncodedTypedOutput
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.retrofit2.mime.TypedOutput
import com.bytedance.ug.sdk.luckycat.base.network.NetworkWrapper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.nio.charset.Charset
import java.util.Locale
import org.json.JSONObject

/**
 *@brief: 请求类
 */
class SafeHttpRequest(private val paramsModel: LuckyCatRequestParamModel, private val callback: LuckyCatRequestNetworkMethod.LuckyCatRequestCallback) : Runnable {

    override fun run() {

        // Every result is posted through this main-looper handler, so callbacks reach the callback
        // on the main thread whatever thread runs this Runnable.
        val handler: Handler = Handler(Looper.getMainLooper())

        try {
            val method = paramsModel.method
            val url = paramsModel.url

            // A null params map makes the !! throw, and the catch turns that into an empty object.
            // Re-parsing the serialized text builds the object from its string form.
            val urlParams = try {
                val iJson = XReadableJSONUtils.xReadableMapToJSONObject(paramsModel.params!!)
                JSONObject(iJson.toString())

            } catch (e: Throwable) {
                JSONObject()
            }

            val body = try {
                val iJson = XReadableJSONUtils.xReadableMapToJSONObject(paramsModel.body!!)
                JSONObject(iJson.toString())
            } catch (e: Throwable) {
                JSONObject()

            }

            // Header values become strings by type: true gives "true", Number goes through
            // asDouble so 3 gives "3.0", Int 3 gives "3" and String is kept as is. Maps, arrays
            // and other types are dropped.
            val headers = ArrayList<Header>()
            paramsModel.header?.let { iReadableMap ->
                val iterator = iReadableMap.keyIterator()
                while (iterator.hasNextKey()) {
                    val key = iterator.nextKey()
                    val iDynamic = iReadableMap.get(key)
                    when (iDynamic.type) {
                        XReadableType.Boolean -> {
                            headers.add(Header(key, iDynamic.asBoolean().toString()))
                        }
                        XReadableType.Number -> {
                            headers.add(Header(key, iDynamic.asDouble().toString()))
                        }
                        XReadableType.Int -> {
                            headers.add(Header(key, iDynamic.asInt().toString()))
                        }
                        XReadableType.String -> {
                            headers.add(Header(key, iDynamic.asString()))
                        }
                        else -> {
                        }
                    }
                }
            }

            val typedOutput: TypedOutput
            // getContentType returns "" when no header matches, so the JSON branch is taken. The
            // prefix test ignores case, so "Application/X-Www-Form-Urlencoded; charset=UTF-8"
            // still selects form encoding.
            val contentType = getContentType(headers)
            if (contentType != null && contentType.startsWith(FORM_CONTENT_TYPE, true)) {
                typedOutput = getFormEncodedTypedOutput(body)
            } else {
                // Outside the form case the body is sent as UTF-8 JSON labelled
                // "application/json", whatever other Content-Type header was supplied.
                val bodyBytes = body.toString().toByteArray(Charset.forName("UTF-8"))
                typedOutput = TypedByteArray("application/json", bodyBytes)
            }

            var response: SsResponse<*>? = null

            val urlWithUrlParams = addParamsToUrl(url, urlParams)

            // Any method other than GET or POST, after uppercasing, leaves response null and ends
            // in the "response_empty" failure below.
            when (method.uppercase(Locale.getDefault())) {
                "GET" -> {
                    response = NetworkWrapper.executeGeckoGet(urlWithUrlParams, headers)
                }
                "POST" -> {
                    response = NetworkWrapper.executePost(urlWithUrlParams, typedOutput, headers)
                }
            }

            if (response == null) {
                handler.post(object : Runnable {
                    override fun run() {
                        Logger.i(TAG, "jsb callback response_empty")
                        callback.onFailure(0, "response_empty")
                    }
                })
                return
            } else {
                // A null or empty body becomes "{}" so that the JSON parse below succeeds. A body
                // that is not a JSON object throws, and the final Throwable branch reports it.
                var responseBody = response.body() as String?
                if (responseBody.isNullOrEmpty()) {
                    Logger.i(TAG, "response body is empty")
                    responseBody = JSONObject().toString()
                }
                val responseHeaders = response.headers()
                val code = response.code()

                val resultJsonObject = JSONObject(responseBody)

                val responseMap = mutableMapOf<String, Any?>()

                // Only top-level keys are copied, so nested values stay JSONObject or JSONArray.
                // "_raw" then holds the full text and replaces any top-level "_raw" key from the
                // body.
                resultJsonObject.keys().forEach {
                    responseMap[it] = resultJsonObject.get(it)
                }
                responseMap["_raw"] = responseBody

                val successResult = LuckyCatRequestResultModel()
                successResult.response = responseMap
                successResult.httpCode = code

                // Headers with a repeated name keep only the last value seen.
                val headerMap = mutableMapOf<String, String>()
                responseHeaders.forEach {
                    val key = it.name
                    val value = it.value
                    headerMap[key] = value
                }

                successResult.header = headerMap

                handler.post(object : Runnable {
                    override fun run() {
                        Logger.i(TAG, "jsb callback success")
                        callback.onSuccess(successResult)
                    }
                })
            }
        } catch (httpResponseException: HttpResponseException) {
            // An HTTP error status is still delivered through onSuccess, with the status as both
            // httpCode and errCode and an empty header map.
            handler.post(object : Runnable {
                override fun run() {
                    Logger.e(TAG, "jsb callback HttpResponseException", httpResponseException)
                    val httpResult = LuckyCatRequestResultModel()
                    httpResult.httpCode = httpResponseException.statusCode

                    val jsonResult = mutableMapOf<String, Any?>()
                    jsonResult["errCode"] = httpResponseException.statusCode
                    jsonResult["message"] = httpResponseException.message ?: ""
                    httpResult.response = jsonResult
                    httpResult.header = mapOf()
                    callback.onSuccess(httpResult)
                }
            })
        } catch (networkException: NetworkNotAvailabeException) {
            // With no network, onFailure gets -408 both as its code and inside the attached
            // result.
            handler.post(object : Runnable {
                override fun run() {
                    Logger.e(TAG, "jsb callback NetworkNotAvailabeException")
                    val errMsg = networkException.message ?: ""
                    val httpResult = LuckyCatRequestResultModel()
                    httpResult.httpCode = ERROR_CODE_408
                    httpResult.header = mapOf()

                    val json = mutableMapOf<String, Any?>()
                    json["errCode"] = ERROR_CODE_408
                    json["message"] = networkException.message ?: ""
                    httpResult.response = json
                    callback.onFailure(ERROR_CODE_408, errMsg, httpResult)
                }
            })
        } catch (cronetIOException: CronetIOException) {
            // Handled like HttpResponseException: onSuccess with the Cronet status code and its
            // message.
            handler.post(object : Runnable {
                override fun run() {
                    Logger.e(TAG, "jsb callback cronetIOException", cronetIOException)
                    val httpResult = LuckyCatRequestResultModel()
                    httpResult.httpCode = cronetIOException.statusCode

                    val error = mutableMapOf<String, Any?>()
                    error["errCode"] = cronetIOException.statusCode
                    error["message"] = cronetIOException.message ?: ""
                    httpResult.response = error
                    httpResult.header = mapOf()
                    callback.onSuccess(httpResult)
                }
            })

        } catch (throwable: Throwable) {
            // This covers every remaining error, including JSON parse failures. onFailure receives
            // code 0, while the attached result carries httpCode and errCode -408.
            handler.post(object : Runnable {
                override fun run() {
                    Logger.e(TAG, "jsb callback Throwable", throwable)
                    val errMsg = throwable.message ?: ""

                    val httpResult = LuckyCatRequestResultModel()
                    httpResult.httpCode = ERROR_CODE_408
                    // 向js传递自定义字段
                    val json = mutableMapOf<String, Any?>()
                    json["errCode"] = ERROR_CODE_408
                    json["message"] = throwable.message ?: ""
                    httpResult.response = json
                    httpResult.header = mapOf()
                    callback.onFailure(0, errMsg, httpResult)
                }
            })
        }

    }

    /**
     * 获取content Type
     */
    private fun getContentType(headers: List<Header>): String? {
        // Returns the value of the first header whose name equals "content-type" ignoring case, or
        // "" when none matches.
        for (header in headers) {
            if (CONTENT_TYPE.equals(header.name, ignoreCase = true)) {
                return header.value
            }
        }
        return ""
    }

    /**
     * Each non-empty key whose opt value is non-null becomes a form field via toString.
     */
    private fun getFormEncodedTypedOutput(input: JSONObject): FormUrlEncodedTypedOutput {
        val typedOutput = FormUrlEncodedTypedOutput()
        try {
            val keyIterator = input.keys()
            while (keyIterator.hasNext()) {
                val key = keyIterator.next()
                if (TextUtils.isEmpty(key)) {
                    continue
                }
                val value = input.opt(key)
                if (value == null) {
                    Logger.d(TAG, "key $key value is null")
                    continue
                }
                var realValue = value
                // Whole-valued doubles are sent without a fraction: 2.0 gives "2" and 2.5 stays
                // "2.5". A value such as 3e10 does not fit in an Int, so toInt clamps it, the
                // comparison fails and it is sent as "3.0E10".
                if (value is Double) {
                    if (value.compareTo(value.toInt()) == 0) {
                        realValue = value.toInt()
                    }
                }

                val stringValue = realValue.toString()
                typedOutput.addField(key, stringValue)

            }
        } catch (e: Throwable) {
            // An error partway through the keys leaves the fields added before it in the returned
            // output.
            Logger.d(TAG, e.message, e)
        }

        return typedOutput

    }

    companion object {
        private const val FORM_CONTENT_TYPE = "application/x-www-form-urlencoded"
        private const val CONTENT_TYPE = "content-type"
        /**
         * Used as httpCode and errCode for the no-network and generic-error results.
         */
        private const val ERROR_CODE_408 = -408
        const val TAG = "luckycat_request"
        /**
         * Returns "" for an empty url. Otherwise it appends each non-null param value's toString
         * as a query parameter, keeping any existing query, so "/p?x=1" with {"y":2} becomes
         * "/p?x=1&y=2". An existing key is added again rather than replaced.
         */
        fun addParamsToUrl(url: String, params: JSONObject?): String {
            if (TextUtils.isEmpty(url)) {
                return ""
            }
            val parse = Uri.parse(url)
            val uriBuilder = parse.buildUpon()

            params?.let {
                it.keys().forEach {key ->
                    it.opt(key)?.let {
                        uriBuilder.appendQueryParameter(key, it.toString())
                    }
                }

            }

            return uriBuilder.build().toString()
        }
    }

}
