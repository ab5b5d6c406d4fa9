// Stand-in for the prefetch library's PrefetchProcessor: matches a page URL to its configured requests, prefetches them and answers fetches from that cache.
package com.bytedance.ies.tools.prefetch

import android.net.Uri
import android.util.Log
import java.util.concurrent.Executor
import org.json.JSONObject

/**
 * A config string is {"rules": {PAGE_PATH: {"prefetch_apis": [NAME]}}, "prefetch_apis": {NAME: {"url",
 * "method", "params": {KEY: {"type": "static"|"query", "value"}}, "headers", "needCommonParams", "expire"
 * (seconds), "timeout" (ms)}}}. A page URL matches a rule by its path, or by the path of its "url" or "surl"
 * query parameter; a "query" param takes its value from the page URL's query. Prefetched results live in
 * memory (up to the cache capacity) and in the local storage until they expire.
 */
class PrefetchProcessor private constructor(builder: Builder) {
    companion object {
        private const val KEYS = "prefetch_keys"

        fun initWith(business: String): Builder = Builder(business)
    }

    class Builder(internal val business: String) {
        internal var cacheCapacity = 32
        internal var networkExecutor: INetworkExecutor? = null
        internal var workerExecutor: Executor? = null
        internal var localStorage: ILocalStorage? = null
        internal var configProvider: IConfigProvider? = null
        internal var monitor: IMonitor? = null
        internal var logger: IPrefetchLogger? = null

        fun setCacheCapacity(capacity: Int) = apply { cacheCapacity = capacity }
        fun setDebug(debug: Boolean) = this
        fun setNetworkExecutor(executor: INetworkExecutor) = apply { networkExecutor = executor }
        fun setWorkerExecutor(executor: Executor) = apply { workerExecutor = executor }
        fun setLocalStorage(storage: ILocalStorage) = apply { localStorage = storage }
        fun setConfigProvider(provider: IConfigProvider) = apply { configProvider = provider }
        fun setMonitor(monitor: IMonitor) = apply { this.monitor = monitor }
        fun setLogger(logger: IPrefetchLogger) = apply { this.logger = logger }

        /** Loads the configs now and purges expired stored results on the worker. */
        fun apply(): PrefetchProcessor = PrefetchProcessor(this)
    }

    private class Api(
        val url: String, val method: String, val params: JSONObject?, val headers: Map<String, String>,
        val needCommonParams: Boolean, val expire: Long, val timeout: String?
    )

    private val prefix = builder.business + "_"
    private val network = builder.networkExecutor ?: throw IllegalArgumentException("no network executor")
    private val worker: Executor = builder.workerExecutor ?: Executor { it.run() }
    private val storage = builder.localStorage
    private val configProvider = builder.configProvider
    private val monitor = builder.monitor
    private val logger = builder.logger
    private val capacity = builder.cacheCapacity
    private val cache = object : LinkedHashMap<String, PrefetchProcess>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, PrefetchProcess>?) = size > capacity
    }

    @Volatile
    private var rules: Map<String, List<Api>> = emptyMap()

    init {
        loadConfig()
        worker.execute { purgeExpired() }
    }

    /** Reloads the configs from the provider on the worker; the argument is not used. */
    fun updateConfig(config: Any?) {
        worker.execute { loadConfig() }
    }

    fun prefetch(url: String) {
        val now = System.currentTimeMillis()
        for ((request, api) in requestsFor(url)) {
            val key = request.key()
            val process = synchronized(cache) {
                val old = cache[key]
                if (old != null && !old.isExpired(now) && !old.isFailed()) {
                    null
                } else {
                    PrefetchProcess(request, now, api.expire).also { cache[key] = it }
                }
            } ?: continue
            log("prefetch $key")
            send(request, api.timeout) { response, error ->
                process.finish(response, error)
                if (response != null) {
                    store(key, process, response)
                } else {
                    log("prefetch failed $key", error)
                }
            }
        }
    }

    /** The live prefetches of the page's configured requests. */
    fun getCacheByScheme(url: String): List<PrefetchProcess> {
        val now = System.currentTimeMillis()
        return requestsFor(url).mapNotNull { lookup(it.first, now) }
    }

    fun createMethodStub(listener: IPrefetchResultListener): IPrefetchMethodStub = object : IPrefetchMethodStub {
        override fun invoke(params: JSONObject) {
            val start = System.currentTimeMillis()
            val request = requestOf(params)
            val process = lookup(request, start)?.takeIf { !it.isFailed() }
            if (process == null) {
                fallback(request, start, listener)
                return
            }
            val state = if (process.response != null) PrefetchProcess.HitState.CACHED else PrefetchProcess.HitState.PENDING
            process.attachListener(object : ProcessListener {
                override fun onSucceed(response: INetworkExecutor.HttpResponse) {
                    monitor?.onDataFetched(request, System.currentTimeMillis() - start, true, state)
                    listener.onSucceed(copyOf(response, true))
                }

                override fun onFailed(throwable: Throwable) {
                    fallback(request, start, listener)
                }
            })
        }

        override fun invokeForceFallback(params: JSONObject) {
            fallback(requestOf(params), System.currentTimeMillis(), listener)
        }
    }

    private fun fallback(request: PrefetchRequest, start: Long, listener: IPrefetchResultListener) {
        send(request, null) { response, error ->
            monitor?.onDataFetched(request, System.currentTimeMillis() - start, response != null, PrefetchProcess.HitState.FALLBACK)
            if (response != null) listener.onSucceed(response) else listener.onFailed(error ?: RuntimeException("request failed"))
        }
    }

    private fun requestOf(params: JSONObject): PrefetchRequest {
        val method = params.optString("method", "GET")
        val data = (if (method.equals("GET", true)) null else params.optJSONObject("data")) ?: params.optJSONObject("params")
        val headers = params.optJSONObject("headers") ?: params.optJSONObject("header")
        return PrefetchRequest(
            params.getString("url"), method, toMap(data), toMap(headers), params.optBoolean("needCommonParams", true)
        )
    }

    private fun requestsFor(pageUrl: String): List<Pair<PrefetchRequest, Api>> {
        val page = runCatching { Uri.parse(pageUrl) }.getOrNull() ?: return emptyList()
        val inner = listOf("url", "surl").mapNotNull { name ->
            runCatching { page.getQueryParameter(name) }.getOrNull()?.let { Uri.parse(it) }
        }
        val apis = (listOf(page) + inner).flatMap { rules[it.path] ?: emptyList() }
        return apis.map { api ->
            val params = linkedMapOf<String, String>()
            api.params?.keys()?.forEach { key ->
                val spec = api.params.optJSONObject(key) ?: return@forEach
                val value = when (spec.optString("type")) {
                    "static" -> spec.opt("value")?.toString()
                    "query" -> (listOf(page) + inner).firstNotNullOfOrNull {
                        runCatching { it.getQueryParameter(spec.optString("value")) }.getOrNull()
                    }
                    else -> null
                }
                if (value != null) params[key] = value
            }
            PrefetchRequest(api.url, api.method, params, api.headers, api.needCommonParams) to api
        }
    }

    private fun lookup(request: PrefetchRequest, now: Long): PrefetchProcess? {
        val key = request.key()
        synchronized(cache) {
            val process = cache[key]
            if (process != null && !process.isExpired(now)) return process
            if (process != null) cache.remove(key)
        }
        val text = storage?.getString(prefix + key) ?: return null
        val stored = runCatching { JSONObject(text) }.getOrNull()
        val process = stored?.let { PrefetchProcess(request, it.optLong("start"), it.optLong("expires")) }
        if (process == null || process.isExpired(now)) {
            storage.remove(prefix + key)
            return null
        }
        val response = INetworkExecutor.HttpResponse()
        response.statusCode = stored.optInt("status")
        response.bodyString = stored.optString("body")
        response.headerMap = toMap(stored.optJSONObject("headers"))
        process.finish(response, null)
        synchronized(cache) { cache[key] = process }
        return process
    }

    private fun store(key: String, process: PrefetchProcess, response: INetworkExecutor.HttpResponse) {
        val storage = storage ?: return
        worker.execute {
            val json = JSONObject().put("start", process.startTimeStamp).put("expires", process.expires)
                .put("status", response.statusCode).put("body", response.bodyString)
                .put("headers", JSONObject((response.headerMap ?: emptyMap<String, String>()) as Map<*, *>))
            storage.putString(prefix + key, json.toString())
            synchronized(this) {
                storage.putStringSet(prefix + KEYS, HashSet(storage.getStringSet(prefix + KEYS) ?: emptySet()) + key)
            }
        }
    }

    private fun purgeExpired() {
        val storage = storage ?: return
        val now = System.currentTimeMillis()
        synchronized(this) {
            val keys = storage.getStringSet(prefix + KEYS) ?: return
            val alive = keys.filterTo(HashSet()) { key ->
                val json = storage.getString(prefix + key)?.let { runCatching { JSONObject(it) }.getOrNull() }
                val live = json != null && now - json.optLong("start") < json.optLong("expires") * 1000
                if (!live) storage.remove(prefix + key)
                live
            }
            storage.putStringSet(prefix + KEYS, alive)
        }
    }

    private fun loadConfig() {
        val loaded = HashMap<String, MutableList<Api>>()
        for (text in configProvider?.configString ?: emptyList()) {
            try {
                val json = JSONObject(text)
                val apis = json.optJSONObject("prefetch_apis") ?: JSONObject()
                val pageRules = json.optJSONObject("rules") ?: continue
                for (path in pageRules.keys()) {
                    val names = pageRules.optJSONObject(path)?.optJSONArray("prefetch_apis") ?: continue
                    for (i in 0 until names.length()) {
                        val api = apis.optJSONObject(names.optString(i)) ?: continue
                        loaded.getOrPut(path) { mutableListOf() }.add(
                            Api(
                                api.getString("url"), api.optString("method", "GET"), api.optJSONObject("params"),
                                toMap(api.optJSONObject("headers")), api.optBoolean("needCommonParams", false),
                                api.optLong("expire", 0), api.optString("timeout", "").ifEmpty { null }
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                log("bad prefetch config", e)
                monitor?.onConfigLoaded(false, e.message)
            }
        }
        rules = loaded
        monitor?.onConfigLoaded(true, "${loaded.size} page rules")
    }

    private fun send(request: PrefetchRequest, timeout: String?, done: (INetworkExecutor.HttpResponse?, Throwable?) -> Unit) {
        val callback = object : INetworkExecutor.Callback {
            override fun onRequestSucceed(response: INetworkExecutor.HttpResponse) = done(response, null)
            override fun onRequestFailed(throwable: Throwable) = done(null, throwable)
        }
        val execConfig = timeout?.let { mapOf("timeout" to it) }
        try {
            if (request.method == "GET") {
                val builder = Uri.parse(request.url).buildUpon()
                request.params.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
                network.get(builder.build().toString(), request.headers, request.needCommonParams, execConfig, callback)
            } else {
                val type = request.headers.entries.firstOrNull { it.key.equals("content-type", true) }?.value ?: "application/json"
                network.post(request.url, request.headers, type, JSONObject(request.params as Map<*, *>), request.needCommonParams, execConfig, callback)
            }
        } catch (e: Throwable) {
            done(null, e)
        }
    }

    private fun copyOf(response: INetworkExecutor.HttpResponse, cached: Boolean) = INetworkExecutor.HttpResponse().also {
        it.statusCode = response.statusCode
        it.headerMap = response.headerMap
        it.bodyString = response.bodyString
        it.extra = response.extra
        it.cached = cached
    }

    private fun toMap(json: JSONObject?): Map<String, String> {
        val map = linkedMapOf<String, String>()
        json?.keys()?.forEach { key -> map[key] = json.opt(key).toString() }
        return map
    }

    private fun log(message: String, throwable: Throwable? = null) {
        if (throwable == null) logger?.onLog(Log.DEBUG, message) else logger?.onLog(Log.ERROR, message, throwable)
    }
}
