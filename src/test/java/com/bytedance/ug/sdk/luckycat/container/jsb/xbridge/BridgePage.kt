package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgeMethodProvider
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XBridgeRegister
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.api.IContainerIDProvider
import com.bytedance.ies.xbridge.event.bridge.XPublishEventMethod
import com.bytedance.ies.xbridge.event.bridge.XSubscribeEventMethod
import com.bytedance.ies.xbridge.event.bridge.XUnsubscribeEventMethod
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadManager
import com.bytedance.ug.sdk.luckycat.api.view.ILuckyCatView
import com.bytedance.ug.sdk.luckycat.container.jsb.LuckyCatBridgeServiceProxy
import com.bytedance.ug.sdk.luckycat.impl.lynx.ILuckyCatViewContainer
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A page in a container: the listed, fetch and event bridges registered by name with the container's context. */
class BridgePage(val activity: Activity?, val containerID: String = "page-1") {
    val events = mutableListOf<Pair<String, JSONObject?>>()
    val loadedUrls = mutableListOf<String>()
    var showing = true
    var backKeyIntercepted: Boolean? = null
    val realView = View(RuntimeEnvironment.getApplication())
    val factory = XContextProviderFactory()
    private val register = XBridgeRegister()

    val container = object : ILuckyCatViewContainer {
        override fun getContainerID(): String = this@BridgePage.containerID
        override fun setBackKeyIntercepted(intercepted: Boolean): Boolean {
            backKeyIntercepted = intercepted
            return true
        }
    }

    val view = object : ILuckyCatView {
        override fun sendEvent(eventName: String, params: JSONObject?) {
            events.add(eventName to params)
        }
        override fun isShowing(): Boolean = showing
        override fun loadUrl(url: String) {
            loadedUrls.add(url)
        }
        override fun getRealView(): View = this@BridgePage.realView
    }

    init {
        LuckyCatConfigManager.getInstance().appContext = RuntimeEnvironment.getApplication()
        activity?.let { factory.registerWeakHolder(Context::class.java, it) }
        factory.registerWeakHolder(ILuckyCatViewContainer::class.java, container)
        factory.registerWeakHolder(ILuckyCatView::class.java, view)
        factory.registerHolder(IContainerIDProvider::class.java, object : IContainerIDProvider {
            override fun provideContainerID(): String = containerID
        })
        factory.registerHolder(XBridgeMethod.JsEventDelegate::class.java, object : XBridgeMethod.JsEventDelegate {
            override fun sendJsEvent(eventName: String, params: XReadableMap?) {
                events.add(eventName to params?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) })
            }
        })
        val bridges = LuckyCatBridgeServiceProxy.getXBridge()
        LuckyCatBridgeServiceProxy.getFetchXBridge()?.let { bridges.add(it) }
        bridges.addAll(listOf(XSubscribeEventMethod::class.java, XUnsubscribeEventMethod::class.java, XPublishEventMethod::class.java))
        bridges.forEach { clz ->
            val method = clz.newInstance()
            register.registerMethod(method.name, object : XBridgeMethodProvider {
                override fun provideMethod(): XBridgeMethod = method.also { it.setProviderFactory(factory) }
            })
        }
    }

    fun setDownloadManager(manager: ILuckyCatAppDownloadManager) {
        factory.registerHolder(ILuckyCatAppDownloadManager::class.java, manager)
    }

    fun names(): Set<String> = register.getMethodList().keys

    /** Calls the bridge by name and waits (up to waitMs) for its reply: {code, data, msg}, or null. */
    fun call(name: String, params: Map<String, Any?> = emptyMap(), waitMs: Long = 5000): JSONObject? =
        send(name, params).let { reply -> waitFor(waitMs) { reply.get() }?.let { JSONObject(it) } }

    fun call(method: XBridgeMethod, params: Map<String, Any?>, waitMs: Long = 5000): JSONObject? =
        send(method, params).let { reply -> waitFor(waitMs) { reply.get() }?.let { JSONObject(it) } }

    /** Calls the bridge by name without waiting; the reply shows in the result when it comes. */
    fun send(name: String, params: Map<String, Any?> = emptyMap()): AtomicReference<Map<String, Any?>?> =
        send(register.getMethod(name)?.provideMethod() ?: error("no bridge $name"), params)

    fun send(method: XBridgeMethod, params: Map<String, Any?>): AtomicReference<Map<String, Any?>?> {
        method.setProviderFactory(factory)
        val reply = AtomicReference<Map<String, Any?>?>()
        method.handle(DefaultXReadableMapImpl.of(params), object : XBridgeMethod.Callback {
            override fun invoke(data: Map<String, Any?>) {
                reply.set(data)
            }
        }, XBridgePlatformType.LYNX)
        return reply
    }

    companion object {
        /** Runs the main looper until get() gives a value, as the page's thread would. */
        fun <T> waitFor(waitMs: Long, get: () -> T?): T? {
            val end = System.currentTimeMillis() + waitMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                get()?.let { return it }
                if (System.currentTimeMillis() > end) return null
                Thread.sleep(5)
            }
        }
    }
}
