package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.container.prefetch.ILuckyCatPrefetchService
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.offline.GeckoTestServer
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoConfigInfo
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoServiceProxy
import com.bytedance.ug.sdk.service.UgServiceMgr
import localserver.LocalServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket
import java.nio.file.Files

/** The request and fetch bridges against the local HTTP server: GET/POST, form and JSON bodies, errors, the prefetch cache. */
@RunWith(RobolectricTestRunner::class)
class RequestBridgeTest {
    private val server = LocalServer(Files.createTempDirectory("pages").toFile(), 0).start()
    private val page = BridgePage(Robolectric.buildActivity(Activity::class.java).setup().get())

    init {
        server.route("/echo") { exchange ->
            val echo = JSONObject()
                .put("method", exchange.requestMethod)
                .put("query", exchange.requestURI.rawQuery ?: "")
                .put("type", exchange.requestHeaders.getFirst("Content-Type") ?: "")
                .put("body", String(exchange.requestBody.readAllBytes()))
            exchange.responseHeaders.set("X-Echo", "1")
            LocalServer.send(exchange, 200, echo.toString().toByteArray(), "application/json")
        }
        server.route("/fail") { exchange -> LocalServer.send(exchange, 500, "{}".toByteArray(), "application/json") }
    }

    @After
    fun tearDown() = server.stop()

    private fun request(name: String, params: Map<String, Any?>) = page.call(name, params)!!

    @Test
    fun getSendsTheParamsInTheUrlAndRepliesWithTheResponse() {
        val reply = request("luckycatRequest", mapOf("url" to "${server.url}/echo", "params" to mapOf("a" to 1, "b" to "x")))
        assertEquals(1, reply.getInt("code"))
        val data = reply.getJSONObject("data")
        assertEquals(200, data.getInt("http_code"))
        assertEquals("DISABLE", data.getString("prefetch_status"))
        val header = data.getJSONObject("header")
        assertEquals("1", header.keys().asSequence().first { it.equals("X-Echo", true) }.let { header.getString(it) })
        val response = data.getJSONObject("response")
        assertEquals("GET", response.getString("method"))
        assertEquals("a=1&b=x", response.getString("query"))
        assertEquals(response.getString("body"), JSONObject(response.getString("_raw")).getString("body"))
    }

    @Test
    fun postSendsJsonUnlessTheHeaderAsksForAForm() {
        val body = mapOf("n" to 2.0, "s" to "t")
        val json = request("luckycatFetch", mapOf("url" to "${server.url}/echo", "method" to "post", "body" to body))
            .getJSONObject("data").getJSONObject("response")
        assertEquals("application/json", json.getString("type"))
        assertEquals("t", JSONObject(json.getString("body")).getString("s"))

        val form = request("luckycatRequest", mapOf("url" to "${server.url}/echo", "method" to "POST", "body" to body,
            "header" to mapOf("Content-Type" to "application/x-www-form-urlencoded")))
            .getJSONObject("data").getJSONObject("response")
        // A whole-number double goes into the form as an int.
        assertEquals(setOf("n=2", "s=t"), form.getString("body").split("&").toSet())
    }

    @Test
    fun errorsAreRepliedWithTheirCodes() {
        val http = request("luckycatRequest", mapOf("url" to "${server.url}/fail")).getJSONObject("data")
        assertEquals(500, http.getInt("http_code"))
        assertEquals(500, http.getJSONObject("response").getInt("errCode"))

        val port = ServerSocket(0).use { it.localPort }
        val unreachable = request("luckycatRequest", mapOf("url" to "http://127.0.0.1:$port/x"))
        assertEquals(-408, unreachable.getInt("code"))
        assertEquals(-408, unreachable.getJSONObject("data").getInt("http_code"))

        assertEquals("response_empty", request("luckycatRequest", mapOf("url" to "${server.url}/echo", "method" to "PUT")).getString("msg"))
        assertEquals(0, request("luckycatRequest", mapOf("method" to "GET")).getInt("code"))
    }

    @Test
    fun fetchIsAnsweredFromThePrefetchCacheWhenPrefetchIsOn() {
        val gecko = GeckoTestServer()
        try {
            LuckyCatSettingsManger.getInstance().setSettings(JSONObject("""{"prefetch_config": {}}"""))
            val prefetch = UgServiceMgr.get(ILuckyCatPrefetchService::class.java)!!
            prefetch.initConfig(JSONObject())
            val key = LuckyCatGeckoServiceProxy.defaultGeckoKey ?: "790726a9aad935da182d7f2de6d4140e"
            gecko.addPackage(key, "fetch", 1, mapOf("fetch.prefetch.json" to """{"rules": {"/fetch.js": {"prefetch_apis": ["data"]}},
                "prefetch_apis": {"data": {"expire": 60, "url": "https://api.example/api/fetch", "method": "GET",
                "params": {"from": {"type": "static", "value": "bridge"}}}}}"""))
            LuckyCatGeckoServiceProxy.initGeckoClient(LuckyCatGeckoConfigInfo().apply { onlineAccessKey = key })
            LuckyCatGeckoServiceProxy.getGeckoClient(key)!!.tryUpdate("default")
            GeckoTestServer.waitUntil("the prefetch") {
                prefetch.preFetch("https://cdn.example/fetch.js", null)
                gecko.apiCalls.get() == 1
            }

            val data = request("luckycatFetch", mapOf("url" to "https://api.example/api/fetch", "params" to mapOf("from" to "bridge")))
                .getJSONObject("data")
            assertEquals("HIT", data.getString("prefetch_status"))
            assertEquals(1, data.getJSONObject("response").getInt("n"))
            assertEquals(1, gecko.apiCalls.get())
            // A request the cache does not hold is sent, and its HTTP error answered as luckycatRequest answers it.
            val failed = request("luckycatFetch", mapOf("url" to "https://api.example/api/fail")).getJSONObject("data")
            assertEquals("MISS", failed.getString("prefetch_status"))
            assertEquals(500, failed.getJSONObject("response").getInt("errCode"))
        } finally {
            gecko.stop()
            LuckyCatSettingsManger.getInstance().setSettings(null)
        }
    }
}
