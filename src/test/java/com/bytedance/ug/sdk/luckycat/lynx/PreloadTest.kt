package com.bytedance.ug.sdk.luckycat.lynx

import android.util.Base64
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.sdk.bridge.js.delegate.JsCallInterceptor
import com.bytedance.ug.sdk.luckycat.container.preload.LuckycatPreloadStrategy
import com.bytedance.ug.sdk.luckycat.lynx.optimizer.BridgeRegistrar
import com.bytedance.ug.sdk.luckycat.lynx.service.preload.ILuckyCatPreLoadService
import com.bytedance.ug.sdk.luckycat.lynx.ui.LuckyCatLynxView
import com.bytedance.ug.sdk.luckycat.service.flower.IFlowerService
import com.bytedance.ug.sdk.service.UgServiceMgr
import com.zenlafen.tasm.behavior.ImageInterceptor
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

    private fun image(view: LuckyCatLynxView, src: String?): Any? {
        var result: Any? = "not called"
        (view.getLynxClient() as LuckyCatLynxView.LuckyCatLynxClient).loadImage(fixture.activity, null, src, 1f, 1f, null,
            object : ImageInterceptor.CompletionHandler {
                override fun imageLoadCompletion(image: Any?, error: Throwable?) {
                    result = image
                }
            })
        return result
    }

    @Test
    fun preloadServesACachedImageAndAMissCompletesWithNull() {
        val view = fixture.view()
        val service = ServiceCenter.instance().get("luckycat", ILuckyCatPreLoadService::class.java)!!
        File(fixture.dir, "a.png").writeBytes(Base64.decode(PNG, Base64.DEFAULT))
        val src = fixture.server.url + "/a.png"
        val results = mutableListOf<Pair<Boolean, Int>>()
        val done = CountDownLatch(2)
        service.preload(src, LuckycatPreloadStrategy()) { ok, code -> results.add(ok to code); done.countDown() }
        service.preload(fixture.server.url + "/none.png", LuckycatPreloadStrategy()) { ok, code -> results.add(ok to code); done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertTrue((true to 0) in results && (false to -2) in results)

        assertNotNull(image(view, src))
        assertNull(image(view, fixture.server.url + "/none.png"))
        assertNull(image(view, ""))

        // Loading a page preloads its template too.
        val page = fixture.page("ok.json", """{"calls":[]}""")
        view.loadUrl(page)
        awaitMain { service.getCache(page, 0) != null }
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
        BridgeRegistrar.preloadBridges(fixture.activity)
        assertTrue(registered.await(5, TimeUnit.SECONDS))
    }

    companion object {
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="
    }
}
