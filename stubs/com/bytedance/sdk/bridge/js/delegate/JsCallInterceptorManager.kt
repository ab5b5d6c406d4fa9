// Stand-in for the bridge SDK: the interceptors a page's calls are handed to, in the order they were added.
package com.bytedance.sdk.bridge.js.delegate

import android.view.View
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

object JsCallInterceptorManager {
    private val interceptors = CopyOnWriteArrayList<JsCallInterceptor>()

    @JvmStatic
    fun addInterceptor(interceptor: JsCallInterceptor) {
        interceptors.addIfAbsent(interceptor)
    }

    @JvmStatic
    fun removeInterceptor(interceptor: JsCallInterceptor) {
        interceptors.remove(interceptor)
    }

    /** Hands the call to the first interceptor that takes it; false when none does. */
    @JvmStatic
    fun intercept(view: View?, method: String, params: JSONObject, callback: (Map<String, Any?>) -> Unit): Boolean =
        interceptors.any { it.onJsCall(view, method, params, callback) }
}
