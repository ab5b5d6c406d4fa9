// Stands in for the LuckyCat SDK core's bridge base: the xbridge handle turned into handle(params, LuckyCatXBridgeCallbackProxy, type), with the container's activity, view and events.
package com.bytedance.ug.sdk.luckycat.impl.xbridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.ies.xbridge.optString
import com.bytedance.ug.sdk.luckycat.api.view.ILuckyCatView
import com.bytedance.ug.sdk.luckycat.impl.lynx.ILuckyCatViewContainer
import org.json.JSONObject

abstract class BaseLuckyCatXBridgeMethod : XCoreBridgeMethod() {

    /** The activity of the calling container, or null when it has none. */
    val curActivity: Activity?
        @JvmName("curActivityValue") get() = getCurActivity()

    fun getCurActivity(): Activity? {
        var context = provideContext(Context::class.java)
        while (context is ContextWrapper && context !is Activity) {
            context = context.baseContext
        }
        return context as? Activity
    }

    fun optString(params: XReadableMap, key: String, defaultValue: String): String =
        params.optString(key, defaultValue)

    final override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        handle(params, LuckyCatXBridgeCallbackProxy(callback), type)
    }

    abstract fun handle(params: XReadableMap, callback: LuckyCatXBridgeCallbackProxy, type: XBridgePlatformType)

    fun getContainerView(): ILuckyCatViewContainer? = provideContext(ILuckyCatViewContainer::class.java)

    /** A Bullet container hands its bridges Bullet's own context factory. */
    fun isBulletContainer(): Boolean = provideContext(ContextProviderFactory::class.java) != null

    /** Sends the event to the calling page, through its view or else through the page's event delegate. */
    fun sendEvent(eventName: String, params: JSONObject?) {
        val view = provideContext(ILuckyCatView::class.java)
        if (view != null) {
            view.sendEvent(eventName, params)
            return
        }
        provideContext(XBridgeMethod.JsEventDelegate::class.java)
            ?.sendJsEvent(eventName, params?.let { DefaultXReadableMapImpl(it) })
    }

    fun onSuccess(callback: LuckyCatXBridgeCallbackProxy, data: Map<String, Any?>?, msg: String = "") {
        callback.invokeMap(1, data, msg)
    }

    fun onFailure(callback: LuckyCatXBridgeCallbackProxy, code: Int, msg: String = "") {
        callback.invokeMap(code, null, msg)
    }
}
