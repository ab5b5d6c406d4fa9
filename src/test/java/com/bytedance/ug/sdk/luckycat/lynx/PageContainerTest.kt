/*
 * Drives page views built by a shared PageFixture under Robolectric. They load templates from the
 * fixture's local server, and the tests check what the fixture's hook, error view, container and
 * page log record. Each test builds a view, loads a URL, passes a condition to awaitMain until a
 * stage or log line shows up, then destroys the view. Timing tests move the main looper's clock by
 * hand with shadowOf(...).idleFor instead of sleeping. tearDown closes the fixture and clears the
 * global settings and download-manager creator, because some tests set these process-wide
 * singletons.
 */
package com.bytedance.ug.sdk.luckycat.lynx

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.bytedance.ies.bullet.service.base.ResourceFrom
import com.bytedance.ies.bullet.service.base.ResourceInfo
import com.bytedance.ug.sdk.luckycat.impl.download.LuckyCatAppDownloadManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.impl.model.PageLoadReason
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageContainerTest {
    private val fixture = PageFixture()

    @After
    fun tearDown() {
        fixture.close()
        // Settings and the creator belong to singletons, so clearing them keeps a bad-resource
        // code list or a real download manager from reaching later tests.
        LuckyCatSettingsManger.getInstance().setSettings(null)
        LuckyCatConfigManager.getInstance().setAppDownloadManagerCreator(null)
    }

    @Test
    fun aPageThatLoadsShowsThenDismissesTheLoadingViewAndReportsSuccess() {
        val view = fixture.view()
        view.loadUrl(fixture.page("ok.json", """{"calls":[]}"""))
        // The loading view is already up as soon as loadUrl returns, before any queued main-looper
        // work has run.
        assertTrue(fixture.errorView.loading)
        awaitMain { "onLoadTemplateSuccess" in fixture.hook.stages }

        assertFalse(fixture.errorView.loading)
        assertFalse(fixture.errorView.retry)
        val stages = fixture.hook.stages
        // Order check: the loading view is shown before rendering starts.
        assertTrue(stages.indexOf("showLoading") < stages.indexOf("onRenderStart"))
        assertTrue("dismissLoading page_finished" in stages)
        assertTrue(stages.containsAll(listOf("onStartLoadTemplateReady", "onReadTemplateSuccess", "onFirstScreen", "onLoadResourceSuccess")))
        view.destroy()
    }

    @Test
    fun aTemplateCallReachesTheBridgeByNameAndItsReplyReachesThePage() {
        val view = fixture.view()
        // Bridges are registered before the load, so the template's calls find testEcho by its
        // method name.
        view.registerXBridges(listOf(EchoBridge::class.java))
        view.loadUrl(fixture.page("calls.json",
            """{"calls":[{"method":"testEcho","params":{"text":"hi"}},{"method":"noSuchBridge","params":{}},""" +
                """{"method":"luckycatSyncTime","params":{"scene":"s"}}]}"""))
        val log = view.page().pageLog
        // Three calls give three replies: the registered bridge, the unknown name and the built-in
        // luckycatSyncTime each answer.
        awaitMain { log.count { it.startsWith("reply") } == 3 }
        assertEquals("""reply luckycatSyncTime {"code":1,"data":{},"msg":"success"}""", log.first { it.startsWith("reply luckycatSyncTime") })

        assertEquals("""reply testEcho {"code":1,"msg":"","data":{"text":"hi"}}""", log.first { it.startsWith("reply testEcho") })
        // An unknown method still gets a reply, but with code -2 instead of the success code 1.
        assertTrue(log.first { it.startsWith("reply noSuchBridge") }.contains("\"code\":-2"))
        view.destroy()
    }

    @Test
    fun anUnreadableTemplateShowsTheRetryViewAndARetryClickLoadsAgain() {
        val container = TestContainer()
        val view = fixture.view(container)
        val bad = fixture.page("bad.json", "not a template")
        view.loadUrl(bad)
        // A body that is not a template fails the read and ends on the retry view, with the
        // loading view hidden.
        awaitMain { fixture.errorView.retry }
        assertFalse(fixture.errorView.loading)
        assertTrue(fixture.hook.stages.any { it.startsWith("errorPageShow 103") })
        // The error code 103 is also stored as the error view's tag.
        assertEquals(103, fixture.errorView.view.tag)

        // Clicking retry hides the retry view, reports the click with the same code and asks the
        // container for exactly one reload marked MANUAL_RETRY.
        fixture.errorView.retryListener!!.onClick(fixture.errorView.view)
        assertFalse(fixture.errorView.retry)
        assertTrue("errorPageClick 103" in fixture.hook.stages)
        assertEquals(listOf(PageLoadReason.MANUAL_RETRY), container.loads)
        view.destroy()
    }

    @Test
    fun aBadResourceCodeDeletesTheCachedResource() {
        // Listing 103 as a bad resource code makes the page delete the cached file that the
        // resource_info entry points at. An unreadable template produces code 103, as the previous
        // test shows.
        LuckyCatSettingsManger.getInstance().setSettings(JSONObject("""{"lynx_bad_resource_code":[103]}"""))
        val cached = File(fixture.dir, "cached.json").apply { writeText("not a template") }
        fixture.resourceConfig.cache["resource_info"] = ResourceInfo(Uri.parse("x")).apply { filePath = cached.path }
        val view = fixture.view()
        view.loadUrl(fixture.page("bad.json", "not a template"))
        // The fake cache entry is the only link to cached.json, so the file vanishing shows the
        // cache path was used.
        awaitMain { !cached.exists() }
        view.destroy()
    }

    @Test
    fun theLoadTimeoutShowsTheRetryViewBeforeALongerRetryInterval() {
        val slow = fixture.server.url + "/slow.json"
        val release = java.util.concurrent.CountDownLatch(1)
        // The route blocks on the latch, so the load never finishes and only the timeout can end
        // it. countDown near the end frees the server thread.
        fixture.server.route("/slow.json") { release.await(); it.sendResponseHeaders(404, -1); it.close() }

        // auto_retry_interval is 30000 ms here, longer than the 20000 ms at which the timeout
        // fires.
        val longInterval = fixture.view(TestContainer(Bundle().apply { putLong("auto_retry_interval", 30000) }))
        longInterval.loadUrl(slow)
        // At 19999 ms there is no error yet. One more millisecond reaches 20000 ms, and the
        // timeout shows the retry view with code 90071 and reason loading_url_time_out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(19999))
        assertFalse(fixture.errorView.retry)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(fixture.errorView.retry)
        assertFalse(fixture.errorView.loading)
        assertTrue("errorPageShow 90071 loading_url_time_out" in fixture.hook.stages)
        release.countDown()
        longInterval.destroy()
    }

    @Test
    fun onShowReloadsOnlyAfterAFailedLoadWithAutoRetryOn() {
        val release = java.util.concurrent.CountDownLatch(1)
        fixture.server.route("/slow.json") { release.await(); it.sendResponseHeaders(404, -1); it.close() }
        val retrying = TestContainer(autoRetry = true)
        val view = fixture.view(retrying)
        view.loadUrl(fixture.page("ok.json", """{"calls":[]}"""))
        awaitMain { "onLoadTemplateSuccess" in fixture.hook.stages }
        // Even 30 s after a successful load, onShow asks for no reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000))
        view.onShow()
        assertTrue(retrying.loads.isEmpty())

        // The slow route never answers, so this load stays pending. onShow right away asks for
        // nothing. Only after 20000 ms, once the timeout has marked the load failed, does onShow
        // ask for one KEEP_LIVE_RETRY load.
        view.loadUrl(fixture.server.url + "/slow.json")
        view.onShow()
        assertTrue(retrying.loads.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000))
        view.onShow()
        assertEquals(listOf(PageLoadReason.KEEP_LIVE_RETRY), retrying.loads)

        // Same failing load with autoRetry off: onShow asks for no reload at all.
        val plain = TestContainer(autoRetry = false)
        val other = fixture.view(plain)
        other.loadUrl(fixture.server.url + "/slow.json")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000))
        other.onShow()
        assertTrue(plain.loads.isEmpty())
        release.countDown()
        view.destroy()
        other.destroy()
    }

    @Test
    fun eventsReachThePage() {
        // A real download manager creator lets the testDownload bridge run and send download
        // status events.
        LuckyCatConfigManager.getInstance().setAppDownloadManagerCreator { LuckyCatAppDownloadManager(it) }
        val view = fixture.view()
        view.loadUrl(fixture.page("calls.json", """{"calls":[{"method":"testDownload","params":{"download_url":"http://127.0.0.1/app.apk"}}]}"""))
        // Registering after loadUrl still reaches the template's call. The duplicate
        // DownloadBridge class is kept, so testDownload appears twice in the registration event.
        view.registerXBridges(listOf(DownloadBridge::class.java, EchoBridge::class.java, DownloadBridge::class.java))
        val log = view.page().pageLog
        awaitMain { log.any { it.startsWith("reply testDownload") } }

        assertTrue(log.any { it.startsWith("event luckycatOnDownloadStatusChang [{") })
        assertEquals("""event luckycatRegisterXBridges [{"code":1,"data":{"bridges":["testDownload","testEcho","testDownload"]},"msg":"success"}]""",
            log.first { it.startsWith("event luckycatRegisterXBridges") })
        // sendEvent wraps a payload in a one-element array and sends a null payload as an empty
        // array. A blank name is not delivered at all.
        view.sendEvent("custom", JSONObject("""{"a":{"b":[1,null]}}"""))
        view.sendEvent("empty", null as JSONObject?)
        view.sendEvent(" ", JSONObject())
        assertTrue("""event custom [{"a":{"b":[1,null]}}]""" in log)
        assertTrue("event empty []" in log)
        assertFalse(log.any { it.startsWith("event  ") })
        view.destroy()
    }

    @Test
    fun appSwitchesReachTheShownPageOfTheTopActivity() {
        LifecycleSDK.getTopActivity()
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val shown = PageFixture(controller.get())
        val view = shown.view()
        // onShow marks this view as the shown page. Pausing and stopping the activity then sends
        // appResignActive, and restarting it sends appBecomeActive, each with an empty payload.
        view.onShow()
        controller.pause().stop()
        controller.start().resume()
        assertEquals(listOf("event appResignActive []", "event appBecomeActive []"),
            view.page().pageLog.filter { it.startsWith("event app") })
        view.destroy()
        shown.close()
    }

    @Test
    fun resourceInfoByUrlReadsTheVersionFromTheCacheOrThePath() {
        val view = fixture.view()
        val url = "https://cdn.example/page.json"
        // With no resource_info cached, no URL has any info.
        assertNull(view.getResourceInfoByUrl(url))
        fixture.resourceConfig.cache["resource_info"] = ResourceInfo(Uri.parse(url)).apply {
            filePath = "/data/gecko/key/channel/1234/res/page.json"
            from = ResourceFrom.GECKO
            version = 7
        }
        // A nonzero cached version and a set source are returned as they are.
        assertEquals(7L, view.getResourceInfoByUrl(url)!!.version)
        assertEquals("GECKO", view.getResourceInfoByUrl(url)!!.resourceFrom)
        // A different URL gets null even though a cache entry exists, so entries match on their
        // URI.
        assertNull(view.getResourceInfoByUrl("https://cdn.example/other.json"))

        (fixture.resourceConfig.cache["resource_info"] as ResourceInfo).apply { version = 0; from = null }
        // With version 0, the version is read from the path: 1234 is the numeric segment of
        // /data/gecko/key/channel/1234/res/page.json. A null source reads as an empty string.
        assertEquals(1234L, view.getResourceInfoByUrl(url)!!.version)
        assertEquals("", view.getResourceInfoByUrl(url)!!.resourceFrom)
        (fixture.resourceConfig.cache["resource_info"] as ResourceInfo).filePath = "/data/page.json"
        // A path without such a numeric segment gives version 0.
        assertEquals(0L, view.getResourceInfoByUrl(url)!!.version)
        view.destroy()
    }
}
