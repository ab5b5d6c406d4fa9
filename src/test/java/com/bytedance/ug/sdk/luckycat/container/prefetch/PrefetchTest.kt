/*
 * Tests PrefetchManager, the registered prefetch service, against a GeckoTestServer. A Gecko
 * package carries a prefetch config, loading a page that matches it triggers one prefetch, fetch
 * then answers from that cache, and doFetch with true goes back to the network. setUp sets the app
 * context and device id, enables prefetch through settings and calls initConfig; tearDown clears
 * the settings. server.apiCalls counts requests that reach the API, and it shows which answers
 * came from the cache.
 */
package com.bytedance.ug.sdk.luckycat.container.prefetch

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.ies.tools.prefetch.INetworkExecutor
import com.bytedance.ies.tools.prefetch.IPrefetchResultListener
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.lynx.PageFixture
import com.bytedance.ug.sdk.luckycat.offline.GeckoTestServer
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoConfigInfo
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoServiceProxy
import com.bytedance.ug.sdk.service.UgServiceMgr
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefetchTest {
    private lateinit var server: GeckoTestServer
    /**
     * This getter reads the registry on every use, and the cast fails if a different service is
     * registered.
     */
    private val service get() = UgServiceMgr.get(ILuckyCatPrefetchService::class.java) as PrefetchManager

    @Before
    fun setUp() {
        server = GeckoTestServer()
        LuckyCatConfigManager.getInstance().appContext = RuntimeEnvironment.getApplication()
        LuckyCatConfigManager.getInstance().deviceId = "did"
        // Prefetch is switched on through the settings JSON before the config is initialized.
        LuckyCatSettingsManger.getInstance().setSettings(JSONObject("""{"prefetch_config": {"global_enable_prefetch": true}}"""))
        service.initConfig(JSONObject())
    }

    @After
    fun tearDown() {
        server.stop()
        LuckyCatSettingsManger.getInstance().setSettings(null)
    }

    /**
     * The latch is released by whichever callback fires first, and await fails after ten seconds
     * without one.
     */
    private class Result : ILuckyCatPrefetchResultListener {
        val done = CountDownLatch(1)
        var response: LuckyCatPrefetchHttpResponse? = null
        var error: Throwable? = null

        override fun onSucceed(response: LuckyCatPrefetchHttpResponse?, extra: JSONObject?) {
            this.response = response
            done.countDown()
        }

        override fun onFailed(throwable: Throwable?, extra: JSONObject?) {
            error = throwable
            done.countDown()
        }

        /**
         * apply returns the Result itself, so a call can be made, awaited and read in one chain.
         */
        fun await() = apply { assertTrue(done.await(10, TimeUnit.SECONDS)) }
    }

    /**
     * page=task matches the static param in the test's prefetch config, so a request built here
     * can match the prefetched one.
     */
    private fun request(url: String, method: String = "GET") =
        JSONObject().put("url", url).put("method", method).put("params", JSONObject().put("page", "task"))

    @Test
    fun aLoadedPageIsPrefetchedOnceAfterTheGeckoUpdateAndFetchUsesTheCacheUnlessIgnorePrefetch() {
        // Uses the Gecko default key when one is set, and otherwise a fixed key.
        val key = LuckyCatGeckoServiceProxy.defaultGeckoKey ?: "790726a9aad935da182d7f2de6d4140e"
        // Pages under /obj/gecko/task/task.js prefetch getPageData, a GET to /api/page with
        // page=task that stays valid for 60.
        val config = """{"rules": {"/obj/gecko/task/task.js": {"prefetch_apis": ["getPageData"]}},
            "prefetch_apis": {"getPageData": {"expire": 60, "url": "https://api.example/api/page", "method": "GET",
            "needCommonParams": true, "params": {"page": {"type": "static", "value": "task"}}}}}"""
        server.addPackage(key, "task", 1, mapOf("task.prefetch.json" to config, "task.js" to "{}"))
        LuckyCatGeckoServiceProxy.initGeckoClient(LuckyCatGeckoConfigInfo().apply { onlineAccessKey = key })
        // The group update runs asynchronously, so the config may not be present yet when the page
        // first loads.
        LuckyCatGeckoServiceProxy.getGeckoClient(key)!!.tryUpdate("default")

        // The page view prefetches the page's requests as it loads the page.
        val fixture = PageFixture()
        val view = fixture.view()
        val page = fixture.server.url + "/obj/gecko/task/task.js?from=test"
        // The page is loaded again on every poll until the config has arrived and exactly one API
        // call has reached the server.
        GeckoTestServer.waitUntil("the prefetch after the config refresh") {
            view.loadUrl(page)
            server.apiCalls.get() == 1
        }
        view.destroy()
        fixture.close()
        // The prefetched result is stored under the page url, possibly after the view is gone, so
        // it is polled for.
        GeckoTestServer.waitUntil("the prefetched data") { service.getPreFetchApiDataList(page, null).isNotEmpty() }
        val data = service.getPreFetchApiDataList(page, null)[0]
        assertEquals(1, JSONObject(data.getString("response_body")).getInt("n"))
        // expires carries the 60 from the config.
        assertEquals(60, data.getLong("expires"))

        // Same url, method and params as the prefetch: the answer is cached with n=1, and apiCalls
        // stays at 1.
        val cached = Result().also { service.fetch(request("https://api.example/api/page"), it, null) }.await()
        assertTrue(cached.response!!.cached)
        assertEquals(1, JSONObject(cached.response!!.bodyString).getInt("n"))
        assertEquals(1, server.apiCalls.get())

        val done = CountDownLatch(1)
        var fresh: INetworkExecutor.HttpResponse? = null
        // Passing true makes the request skip the cache, as the test name says.
        service.doFetch(request("https://api.example/api/page"), object : IPrefetchResultListener.Stub() {
            override fun onSucceed(response: INetworkExecutor.HttpResponse) {
                fresh = response
                done.countDown()
            }

            override fun onFailed(throwable: Throwable) = done.countDown()
        }, true)
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertFalse(fresh!!.cached)
        // The server gave n=1 to the prefetch and now gives n=2, which shows a second real call
        // was made.
        assertEquals(2, JSONObject(fresh!!.bodyString).getInt("n"))
    }

    @Test
    fun aFailedOrUnsupportedRequestReachesTheListenersFailure() {
        val failed = Result().also { service.fetch(request("https://api.example/api/fail"), it, null) }.await()
        assertNull(failed.response)
        // The 500 from /api/fail reaches onFailed as an HttpResponseException, and response stays
        // null.
        assertEquals(500, (failed.error as HttpResponseException).statusCode)

        val unsupported = Result().also { service.fetch(request("https://api.example/api/page", "PUT"), it, null) }.await()
        // PUT is refused with this message before any request is sent; apiCalls still counts only
        // the /api/fail call.
        assertEquals("PUT method not support", unsupported.error!!.message)
        assertEquals(1, server.apiCalls.get())
    }

    @Test
    fun prefetchIsOffWithoutThePrefetchConfigSetting() {
        // With no prefetch_config, prefetch is off. An explicit false keeps it off, but an empty
        // prefetch_config turns it on, so the flag defaults to true once the object exists.
        LuckyCatSettingsManger.getInstance().setSettings(JSONObject())
        assertFalse(service.isEnable)
        LuckyCatSettingsManger.getInstance().setSettings(JSONObject("""{"prefetch_config": {"global_enable_prefetch": false}}"""))
        assertFalse(service.isEnable)
        LuckyCatSettingsManger.getInstance().setSettings(JSONObject("""{"prefetch_config": {}}"""))
        assertTrue(service.isEnable)
    }
}
