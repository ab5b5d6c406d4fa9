// Stand-in for the bridge SDK's Lynx module ("bridge"): a page's call(method, params, callback) goes to JsCallInterceptorManager with the page's view.
package com.bytedance.sdk.bridge.lynx

import android.content.Context
import com.bytedance.sdk.bridge.js.delegate.JsCallInterceptorManager
import com.lynx.jsbridge.LynxModule
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.JavaOnlyMap
import com.lynx.tasm.behavior.LynxContext
import org.json.JSONObject

class LynxDelegateBridgeModule(context: Context, param: Any?) : LynxModule(context, param) {

    fun call(func: String, params: JavaOnlyMap, callback: Callback) {
        val view = (mContext as? LynxContext)?.lynxView
        val handled = JsCallInterceptorManager.intercept(view, func, JSONObject(params as Map<*, *>)) { result ->
            callback.invoke(JavaOnlyMap().apply { putAll(result) })
        }
        if (!handled) {
            callback.invoke(JavaOnlyMap().apply {
                put("code", -2)
                put("msg", "no handler for $func")
            })
        }
    }
}
