// Stand-in for the Lynx engine's page view: a FrameLayout that reads a template {"images":[src..],"calls":[{"method":..,"params":{..}}]}, asks its clients for each image and makes each call through the module registered as "bridge", as a page's script would (each once the one before has been answered); it logs each image it got, each reply and each event sent to the page.
package com.lynx.tasm

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import com.lynx.jsbridge.LynxModule
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.react.bridge.JavaOnlyMap
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.ImageInterceptor
import com.lynx.tasm.behavior.LynxContext
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject

class LynxView(
    context: Context,
    val behaviors: List<Behavior>,
    private val modules: Map<String, Pair<Class<out LynxModule>, Any?>>
) : FrameLayout(context) {
    private val clients = CopyOnWriteArrayList<LynxViewClient>()
    private val moduleInstances = HashMap<String, LynxModule>()
    private var globalProps: Map<String, Any> = emptyMap()
    private var destroyed = false

    /** Each image served ("image <src> <class or null>"), reply to a page call ("reply <method> <json>") and event sent to the page ("event <name> <json>"). */
    val pageLog: MutableList<String> = CopyOnWriteArrayList()
    var templateData: TemplateData? = null
        private set
    var screenWidth = 0
        private set
    var screenHeight = 0
        private set

    fun addLynxViewClient(client: LynxViewClient) {
        clients.add(client)
    }

    fun setGlobalProps(props: Map<String, Any>) {
        globalProps = LinkedHashMap(props)
    }

    fun getGlobalProps(): Map<String, Any> = globalProps

    fun updateScreenMetrics(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
    }

    /** The template could not be fetched. */
    fun onTemplateFetchFailed(url: String, reason: String) {
        clients.forEach { it.onPageStart(url) }
        error(LynxError(LynxError.LYNX_ERROR_CODE_TEMPLATE_PROVIDER, "template provider failed: $reason"))
    }

    fun renderTemplateWithBaseUrl(template: ByteArray, data: TemplateData?, baseUrl: String) {
        templateData = data
        clients.forEach { it.onPageStart(baseUrl) }
        val page = try {
            JSONObject(String(template, Charsets.UTF_8))
        } catch (e: Exception) {
            error(LynxError(LynxError.LYNX_ERROR_CODE_LOAD_TEMPLATE, "template is unreadable: ${e.message}"))
            return
        }
        clients.forEach { it.onFirstScreen() }
        clients.forEach { it.onLoadSuccess() }
        val images = page.optJSONArray("images") ?: JSONArray()
        for (i in 0 until images.length()) {
            val src = images.optString(i)
            val handler = object : ImageInterceptor.CompletionHandler {
                override fun imageLoadCompletion(image: Any?, error: Throwable?) = log("image $src ${image?.javaClass?.simpleName}")
            }
            clients.forEach { it.loadImage(context, src, src, 0f, 0f, null, handler) }
        }
        callNext(page.optJSONArray("calls") ?: JSONArray(), 0)
    }

    /** The template's calls in order, as a script that awaits each call's reply before it makes the next. */
    private fun callNext(calls: JSONArray, index: Int) {
        if (index >= calls.length()) return
        val call = calls.optJSONObject(index) ?: return callNext(calls, index + 1)
        val answered = AtomicBoolean()
        callBridge(call.optString("method"), call.optJSONObject("params") ?: JSONObject()) {
            if (answered.compareAndSet(false, true)) Handler(Looper.getMainLooper()).post { callNext(calls, index + 1) }
        }
    }

    /**
     * This stub only records the event in pageLog and the system log, unlike Lynx, which delivers
     * a global event to the page's script.
     */
    fun sendGlobalEvent(name: String, params: JavaOnlyArray?) {
        log("event $name ${JSONArray(params ?: JavaOnlyArray())}")
    }

    /**
     * Both switches do nothing in this stub, unlike Lynx, which passes the app's move to the
     * foreground or background on to the page.
     */
    fun onEnterForeground() {}

    fun onEnterBackground() {}

    /**
     * This stub only stops further bridge calls and drops the module instances, unlike Lynx, which
     * also tears down the page's engine and its native resources.
     */
    fun destroy() {
        destroyed = true
        moduleInstances.clear()
    }

    private fun error(error: LynxError) {
        clients.forEach { it.onReceivedError(error) }
    }

    private fun callBridge(method: String, params: JSONObject, answered: () -> Unit) {
        if (destroyed) return
        val module = module("bridge")
        val call = module?.javaClass?.methods?.firstOrNull { it.name == "call" && it.parameterTypes.size == 3 }
        if (module == null || call == null) {
            log("reply $method {\"error\":\"no bridge module\"}")
            return answered()
        }
        call.invoke(module, method, toMap(params), Callback { args ->
            log("reply $method ${args.joinToString(",") { toJson(it) }}")
            answered()
        })
    }

    private fun module(name: String): LynxModule? = moduleInstances[name] ?: modules[name]?.let { (clazz, param) ->
        val constructor = clazz.constructors.first { it.parameterTypes.size == 2 }
        (constructor.newInstance(LynxContext(context, this), param) as LynxModule).also { moduleInstances[name] = it }
    }

    private fun log(line: String) {
        pageLog.add(line)
        Log.i("LynxView", line)
    }

    private fun toMap(json: JSONObject): JavaOnlyMap = JavaOnlyMap().apply {
        json.keys().forEach { put(it, plain(json.opt(it))) }
    }

    private fun plain(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> toMap(value)
        is JSONArray -> JavaOnlyArray().apply { for (i in 0 until value.length()) add(plain(value.opt(i))) }
        else -> value
    }

    private fun toJson(value: Any?): String = when (value) {
        is Map<*, *> -> JSONObject(value).toString()
        is List<*> -> JSONArray(value).toString()
        else -> JSONObject.wrap(value)?.toString() ?: "null"
    }
}
