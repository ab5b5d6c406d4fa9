/*
 * Tests luckycatRequest and luckycatFetch against routes on the fixture's LocalServer. /echo
 * answers with the method, raw query, content type and body it received, plus an X-Echo header.
 * /fail answers 500. Each test has a page make one call and inspects data.http_code, header,
 * response and prefetch_status. The prefetch test puts a dynamic proxy in place of the registered
 * prefetch service and restores the original in finally.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.ug.sdk.luckycat.container.prefetch.ILuckyCatPrefetchResultListener
import com.bytedance.ug.sdk.luckycat.container.prefetch.ILuckyCatPrefetchService
import com.bytedance.ug.sdk.luckycat.container.prefetch.LuckyCatPrefetchHttpResponse
import com.bytedance.ug.sdk.luckycat.lynx.PageFixture
import com.bytedance.ug.sdk.luckycat.lynx.open
import com.bytedance.ug.sdk.luckycat.lynx.reply
import com.bytedance.ug.sdk.service.UgServiceMgr
import java.lang.reflect.Proxy
import java.net.ServerSocket
import localserver.LocalServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The request and fetch bridges against the local HTTP server: GET/POST, form and JSON bodies, errors, the prefetch cache. */
@RunWith(RobolectricTestRunner::class)
class RequestBridgeTest {
    private val fixture = PageFixture()
    /**
     * The same server serves both the test pages and the routes below.
     */
    private val server: LocalServer = fixture.server

    /**
     * The routes are registered in init, before any test loads a page.
     */
    init {
        server.route("/echo") { exchange ->
            val echo = JSONObject()
                .put("method", exchange.requestMethod)
                .put("query", exchange.requestURI.rawQuery ?: "")
                .put("type", exchange.requestHeaders.getFirst("Content-Type") ?: "")
                .put("body", String(exchange.requestBody.readAllBytes()))
            // This header shows that response headers reach data.header in the reply.
            exchange.responseHeaders.set("X-Echo", "1")
            LocalServer.send(exchange, 200, echo.toString().toByteArray(), "application/json")
        }
        server.route("/fail") { exchange -> LocalServer.send(exchange, 500, "{}".toByteArray(), "application/json") }
    }

    @After
    fun tearDown() = fixture.close()

    private fun request(name: String, params: Map<String, Any?>) = fixture.open(name to params).reply(name)

    @Test
    fun getSendsTheParamsInTheUrlAndRepliesWithTheResponse() {
        // For a GET, the params are put into the URL query, so the echo sees a=1&b=x.
        val reply = request("luckycatRequest", mapOf("url" to "${server.url}/echo", "params" to mapOf("a" to 1, "b" to "x")))
        assertEquals(1, reply.getInt("code"))
        val data = reply.getJSONObject("data")
        assertEquals(200, data.getInt("http_code"))
        // Prefetch is not enabled here, so the request reports DISABLE.
        assertEquals("DISABLE", data.getString("prefetch_status"))
        val header = data.getJSONObject("header")
        // The header name is matched ignoring case, because its case in the reply is not fixed.
        assertEquals("1", header.keys().asSequence().first { it.equals("X-Echo", true) }.let { header.getString(it) })
        val response = data.getJSONObject("response")
        assertEquals("GET", response.getString("method"))
        assertEquals("a=1&b=x", response.getString("query"))
        // The response holds the parsed JSON fields plus _raw, the body as a string; both must
        // carry the same body.
        assertEquals(response.getString("body"), JSONObject(response.getString("_raw")).getString("body"))
    }

    @Test
    fun postSendsJsonUnlessTheHeaderAsksForAForm() {
        val body = mapOf("n" to 2.0, "s" to "t")
        // A lowercase post is accepted, and with no Content-Type header the body is sent as JSON.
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
        // A 500 still comes back with data, where both http_code and response.errCode are 500.
        val http = request("luckycatRequest", mapOf("url" to "${server.url}/fail")).getJSONObject("data")
        assertEquals(500, http.getInt("http_code"))
        assertEquals(500, http.getJSONObject("response").getInt("errCode"))

        // This binds a free port and closes it again, so nothing listens there and the connection
        // fails; the failure is reported as -408 in both code and http_code.
        val port = ServerSocket(0).use { it.localPort }
        val unreachable = request("luckycatRequest", mapOf("url" to "http://127.0.0.1:$port/x"))
        assertEquals(-408, unreachable.getInt("code"))
        assertEquals(-408, unreachable.getJSONObject("data").getInt("http_code"))

        // A PUT is answered with msg response_empty.
        assertEquals("response_empty", request("luckycatRequest", mapOf("url" to "${server.url}/echo", "method" to "PUT")).getString("msg"))
        // A call without a url is answered with code 0.
        assertEquals(0, request("luckycatRequest", mapOf("method" to "GET")).getInt("code"))
    }

    @Test
    fun fetchIsAnsweredFromThePrefetchCacheWhenPrefetchIsOn() {
        // A prefetch service that holds /cached and fails anything else with an HTTP error.
        val prefetch = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ILuckyCatPrefetchService::class.java)) { _, method, args ->
            if (method.name != "fetch") return@newProxyInstance if (method.name == "isEnable") true else null
            // args[0] is the request JSON and args[1] the listener that gets the result.
            val listener = args!![1] as ILuckyCatPrefetchResultListener
            if ((args[0] as JSONObject).getString("url").endsWith("/cached")) {
                listener.onSucceed(LuckyCatPrefetchHttpResponse().apply { bodyString = """{"n":1}"""; cached = true; statusCode = 200 }, null)
            } else {
                listener.onFailed(HttpResponseException(500, "fail"), null)
            }
            null
        } as ILuckyCatPrefetchService
        // The registered service is kept so that finally can put it back even if an assertion
        // fails.
        val manager = UgServiceMgr.get(ILuckyCatPrefetchService::class.java)
        UgServiceMgr.set(ILuckyCatPrefetchService::class.java, prefetch)
        try {
            // The proxy answers this url, so no network request is made for it.
            val data = request("luckycatFetch", mapOf("url" to "https://api.example/cached")).getJSONObject("data")
            // A cached success is reported as HIT, and its bodyString {"n":1} is parsed into
            // response.
            assertEquals("HIT", data.getString("prefetch_status"))
            assertEquals(1, data.getJSONObject("response").getInt("n"))
            // A request the cache does not hold is sent, and its HTTP error answered as luckycatRequest answers it.
            val failed = request("luckycatFetch", mapOf("url" to "https://api.example/api/fail")).getJSONObject("data")
            // The failed url is reported as MISS, and the HttpResponseException's 500 appears as
            // errCode.
            assertEquals("MISS", failed.getString("prefetch_status"))
            assertEquals(500, failed.getJSONObject("response").getInt("errCode"))
        } finally {
            UgServiceMgr.set(ILuckyCatPrefetchService::class.java, manager)
        }
    }
}
