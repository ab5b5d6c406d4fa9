/*
 * Checks preloading in two places. The first is the luckycat preload service: an image and a
 * template it fetched ahead of time must be reused by a page, not fetched again. The second is
 * BridgeRegistrar, whose bridge registration through the flower service is waited on with a latch.
 * tearDown closes the fixture and removes the fake flower service from UgServiceMgr, because both
 * are shared beyond one test.
 */
package com.bytedance.ug.sdk.luckycat.lynx

import android.util.Base64
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.sdk.bridge.js.delegate.JsCallInterceptor
import com.bytedance.ug.sdk.luckycat.container.preload.LuckycatPreloadStrategy
import com.bytedance.ug.sdk.luckycat.lynx.optimizer.BridgeRegistrar
import com.bytedance.ug.sdk.luckycat.lynx.service.preload.ILuckyCatPreLoadService
import com.bytedance.ug.sdk.luckycat.service.flower.IFlowerService
import com.bytedance.ug.sdk.service.UgServiceMgr
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import localserver.LocalServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreloadTest {
    private val fixture = PageFixture()

    @After
    fun tearDown() {
        fixture.close()
        UgServiceMgr.set(IFlowerService::class.java, null)
    }

    @Test
    fun pageTakesItsPreloadedTemplateAndThePreloadedImages() {
        val view = fixture.view()
        val service = ServiceCenter.instance().get("luckycat", ILuckyCatPreLoadService::class.java)!!
        // Writes a small PNG as a.png. b.png is never written, so it stands for a missing image.
        File(fixture.dir, "a.png").writeBytes(Base64.decode(PNG, Base64.DEFAULT))
        val image = fixture.server.url + "/a.png"
        val missing = fixture.server.url + "/b.png"
        val preloaded = CountDownLatch(1)
        // The callback arguments are ignored; the test only waits for the callback to be called.
        service.preload(image, LuckycatPreloadStrategy()) { _, _ -> preloaded.countDown() }
        assertTrue(preloaded.await(5, TimeUnit.SECONDS))
        val fetches = AtomicInteger()
        val template = JSONObject().put("images", JSONArray(listOf(image, missing))).toString().toByteArray()
        // The template lists both images, and the route counts every fetch of it.
        fixture.server.route("/counted.json") { fetches.incrementAndGet(); LocalServer.send(it, 200, template, "application/json") }

        val url = fixture.server.url + "/counted.json"
        view.loadUrl(url)
        val page = view.page()
        val images = { page.pageLog.filter { it.startsWith("image ") } }
        // Waits until both image lines are logged and the template sits in the preload cache under
        // its URL.
        awaitMain { images().size == 2 && service.getCache(url, 0) != null }
        // The preloaded image comes back as a Bitmap, the missing one as null.
        assertEquals(listOf("image $image Bitmap", "image $missing null"), images())
        // fetches stays at 1, so the page and the cache share one download of the template.
        assertEquals(1, fetches.get())
        view.destroy()
    }

    @Test
    fun bridgePreloadRegistersTheFlowerBridgesInTheBackground() {
        val registered = CountDownLatch(1)
        UgServiceMgr.set(IFlowerService::class.java, object : IFlowerService {
            override fun registerBridges(factory: XContextProviderFactory?, interceptor: JsCallInterceptor?) {
                registered.countDown()
            }
        })
        // The fake service counts down in registerBridges, so the latch shows preloadBridges
        // reached it within 5 seconds.
        BridgeRegistrar.preloadBridges(fixture.activity)
        assertTrue(registered.await(5, TimeUnit.SECONDS))
    }

    companion object {
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="
    }
}
