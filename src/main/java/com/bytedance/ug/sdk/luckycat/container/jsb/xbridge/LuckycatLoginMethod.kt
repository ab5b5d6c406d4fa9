/*
 * Bridge method that starts a host login from a web page. It reads platform and enter_from,
 * converts the optional extra_data map into an Android Bundle, and passes all three to the config
 * manager's login along with the current activity. The result arrives later through
 * ILoginCallback: success replies with status 1, and failure replies with status 2 plus the
 * detailed error code and message. Without a current activity, no login is attempted and the call
 * fails with code 0.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.os.Bundle
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.optMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@XBridgeMethod(name = "luckycatLogin")
class LuckycatLoginMethod : BaseLuckyCatXBridgeMethod() {
    private val TAG = "LuckycatLoginMethod"

    override val name: String = "luckycatLogin"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val curActivity = getCurActivity()
        if (curActivity != null) {
            // A missing platform or enter_from becomes an empty string rather than failing the
            // call.
            val platform: String = params.optString("platform", "")
            val enterFrom: String = params.optString("enter_from", "")
            val bundle: Bundle = Bundle()
            val extraData: XReadableMap? = params.optMap("extra_data", null)
            // Copy extra_data into the bundle; arrays and maps are passed as JSON strings
            extraData?.toMap()?.apply {
                // Keys come from the plain converted map, but each value is read back through
                // extraData.get, so its bridge type decides how it is stored. An Int-typed value
                // goes in with putInt, and a Number-typed value with putDouble.
                this.keys.forEach { key ->
                    extraData.get(key).let { it ->
                        when (it.type) {
                            // Null values are only logged, so the key is left out of the bundle
                            // rather than stored as null.
                            XReadableType.Null -> ALog.i(TAG, "value is null when key is $key")
                            XReadableType.Boolean -> bundle.putBoolean(key, it.asBoolean())
                            XReadableType.Number -> bundle.putDouble(key, it.asDouble())
                            XReadableType.Int -> bundle.putInt(key, it.asInt())
                            XReadableType.String -> bundle.putString(key, it.asString())
                            // Array elements are copied into a JSONArray and stored as its JSON
                            // text under the same key, so the receiver has to parse the string
                            // back into an array.
                            XReadableType.Array -> {
                                val array: JSONArray = JSONArray()
                                it.asArray()?.toList()?.forEach { item ->
                                    array.put(item)
                                }
                                bundle.putString(key, array.toString())
                            }
                            // Nested maps are handled the same way: the entries are copied into a
                            // JSONObject and stored as a JSON string.
                            XReadableType.Map -> {
                                val map: JSONObject = JSONObject()
                                it.asMap()?.toMap()?.forEach { item ->
                                    map.put(item.key, item.value)
                                }
                                bundle.putString(key, map.toString())
                            }
                            else -> {}
                        }
                    }
                }
            }
            LuckyCatConfigManager.getInstance().login(
                curActivity,
                platform,
                enterFrom,
                bundle,
                object : ILoginCallback {
                    override fun loginSuccess() {
                        val result = JSONObject()
                        // A JSONException is only printed, so the reply is still sent even if the
                        // status could not be added.
                        try {
                            result.put("status", 1)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        callback(1, result, "login success")
                    }

                    override fun loginFailed(errCode: Int, errMsg: String) {
                        val result = JSONObject()
                        try {
                            result.put("detail_err_code", errCode)
                            result.put("detail_err_msg", errMsg)
                            result.put("status", 2)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // The bridge code is 1 for both outcomes, so callers tell success from
                        // failure only by status, 1 or 2.
                        callback(1, result, "login failed")
                    }
                })
        } else {
            callback(0, msg = "context null")
        }
    }
}
