package com.bytedance.ug.sdk.luckycat.lynx

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadManager
import com.bytedance.ug.sdk.luckycat.api.view.IErrorView
import com.bytedance.ug.sdk.luckycat.api.view.ILuckyCatViewResourceConfig
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PageHook
import com.bytedance.ug.sdk.luckycat.impl.lynx.ILuckyCatViewContainer
import com.bytedance.ug.sdk.luckycat.impl.lynx.IViewPageHook
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.model.PageLoadReason
import com.bytedance.ug.sdk.luckycat.lynx.ui.LuckyCatLynxView
import com.lynx.tasm.LynxView
import java.io.File
import java.nio.file.Files
import localserver.LocalServer
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host's part around a page view: its container, error view, page hook and resource config. */
class TestContainer(private val settings: Bundle = Bundle(), private val autoRetry: Boolean = false) : ILuckyCatViewContainer {
    val loads = mutableListOf<PageLoadReason>()
    /** What the page told the container and its page hook: "backKey true", "ready false", "error 90100"... */
    val told = mutableListOf<String>()
    override fun getContainerID() = "container-1"
    override fun getExtra() = settings
    override fun enableAutoRetry() = autoRetry
    override fun loadUrl(reason: PageLoadReason) {
        loads.add(reason)
    }
    override fun setBackKeyIntercepted(intercepted: Boolean) = told.add("backKey $intercepted")
    override fun onPageReady(isReady: Boolean) {
        told.add("ready $isReady")
    }
    override fun getViewPageHook() = object : IViewPageHook {
        override fun onPageShowSuccess() {
            told.add("shown")
        }
        override fun errorPageShow(errorCode: Int, errorMsg: String) {
            told.add("error $errorCode")
        }
    }
}

class TestErrorView(activity: Activity) : IErrorView {
    private val view = View(activity)
    var loading = false
    var retry = false
    var retryListener: View.OnClickListener? = null
    override fun getView() = view
    override fun isShowLoadingView() = loading
    override fun showLoadingView() { loading = true }
    override fun dismissLoadingView() { loading = false }
    override fun showRetryView() { retry = true }
    override fun dismissRetryView() { retry = false }
    override fun setOnCloseClickListener(listener: View.OnClickListener) {}
    override fun setOnRetryClickListener(listener: View.OnClickListener) { retryListener = listener }
}

class TestPageHook : PageHook() {
    /** Stages come from the main thread and the resource loader's threads. */
    val stages: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    override fun log(stage: String) {
        stages.add(stage)
    }
}

class TestResourceConfig : ILuckyCatViewResourceConfig {
    val cache = HashMap<String, Any>()
    override fun getCache(key: String): Any? = cache[key]
}

/** A page's bridge: answers its params back. */
class EchoBridge : XCoreBridgeMethod() {
    override val name = "testEcho"
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        onSuccess(callback, params.toHashMap())
    }
}

/** A page's download bridge: starts a download through the page's download manager. */
class DownloadBridge : XCoreBridgeMethod() {
    override val name = "testDownload"
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val manager = provideContext(ILuckyCatAppDownloadManager::class.java)
        manager!!.downloadApp(provideContext(android.content.Context::class.java)!!, JSONObject(params.toHashMap()))
        onSuccess(callback, emptyMap())
    }
}

class PageFixture(val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()) {
    val dir: File = Files.createTempDirectory("pages").toFile()
    val server: LocalServer = LocalServer(dir, 0).start()
    val hook = TestPageHook()
    val errorView = TestErrorView(activity)
    val resourceConfig = TestResourceConfig()

    init {
        LuckyCatConfigManager.getInstance().appContext = RuntimeEnvironment.getApplication()
    }

    fun page(name: String, content: String): String {
        File(dir, name).writeText(content)
        return server.url + "/" + name
    }

    fun view(container: TestContainer = TestContainer(), errorView: IErrorView? = this.errorView): LuckyCatLynxView =
        LuckyCatLynxImpl().createLynxView(activity, container, resourceConfig, errorView, hook,
            LuckyCatLynxImpl.LuckyCatLynxParams())

    fun close() = server.stop()
}

fun LuckyCatLynxView.page(): LynxView = (getRealView() as android.view.ViewGroup).getChildAt(0) as LynxView

/**
 * Loads a page whose template makes [calls] (a bridge's JS name to its params) into [view], and waits until the
 * page has had [replies] replies; the page's log then holds what it got.
 */
fun PageFixture.open(vararg calls: Pair<String, Map<String, Any?>>, view: LuckyCatLynxView = view(), replies: Int = calls.size): LynxView {
    val template = JSONArray(calls.map { (method, params) -> JSONObject().put("method", method).put("params", JSONObject(params)) })
    view.loadUrl(page("page${dir.list()!!.size}.json", JSONObject().put("calls", template).toString()))
    val page = view.page()
    awaitMain { page.pageLog.count { it.startsWith("reply ") } >= replies }
    return page
}

/** The replies that the page got from [method], in order: {code, data, msg}. */
fun LynxView.replies(method: String): List<JSONObject> =
    pageLog.filter { it.startsWith("reply $method ") }.map { JSONObject(it.removePrefix("reply $method ")) }

/** The last reply that the page got from [method]: {code, data, msg}. */
fun LynxView.reply(method: String): JSONObject =
    JSONObject(pageLog.last { it.startsWith("reply $method ") }.removePrefix("reply $method "))

/** Runs the main looper until [done] holds (loads and calls come back from other threads). */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
