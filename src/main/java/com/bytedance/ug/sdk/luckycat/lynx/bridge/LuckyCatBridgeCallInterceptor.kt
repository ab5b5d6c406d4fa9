package com.bytedance.ug.sdk.luckycat.lynx.bridge

import android.view.View
import com.bytedance.sdk.bridge.js.delegate.JsCallInterceptor
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Takes the calls of one page view: a call from the attached view whose name has a registered
 * handler goes to that handler; any other call is left to the next interceptor.
 */
class LuckyCatBridgeCallInterceptor : JsCallInterceptor {

    private var realView: WeakReference<View>? = null

    private val jsHandlers = ConcurrentHashMap<String, LuckyCatJsCallHandler>()

    var url: String? = null
        private set

    var containerId: String? = null
        private set

    fun attachRealView(view: View?) {
        realView = view?.let { WeakReference(it) }
    }

    fun recordUrl(url: String, containerId: String) {
        this.url = url
        this.containerId = containerId
    }

    /** A later handler for the same name replaces the earlier one. */
    fun registerJsHandler(name: String, handler: LuckyCatJsCallHandler) {
        jsHandlers[name] = handler
    }

    override fun onJsCall(
        view: View?,
        method: String,
        params: JSONObject,
        callback: (Map<String, Any?>) -> Unit
    ): Boolean {
        val attachedView = realView?.get() ?: return false
        if (view !== attachedView) {
            return false
        }
        val handler = jsHandlers[method] ?: return false
        ALog.i(TAG, "call $method, container $containerId, url $url")
        handler.handle(params, callback)
        return true
    }

    companion object {
        private const val TAG = "LuckyCatBridgeCallInterceptor"
    }
}
