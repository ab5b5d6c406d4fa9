// Stand-in for the bridge SDK: takes a page's call before the SDK's own bridges do.
package com.bytedance.sdk.bridge.js.delegate

import android.view.View
import org.json.JSONObject

interface JsCallInterceptor {
    /** True when it took the call; the reply then goes to [callback]. */
    fun onJsCall(view: View?, method: String, params: JSONObject, callback: (Map<String, Any?>) -> Unit): Boolean
}
