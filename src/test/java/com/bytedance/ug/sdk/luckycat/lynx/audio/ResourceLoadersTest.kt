/*
 * Runs the asynchronous BidResourceLoader and the synchronous LuckyCatSyncResourceLoader against
 * four sources: a gecko folder, a local file, a local HTTP server and a missing HTTP path. setUp
 * writes a different marker text for each source, so a loaded file's contents show which source
 * answered. It also registers loader configs for the bids luckycat and task. Loaders built with a
 * blank or null bid resolve through luckycat's config, while an unregistered bid finds no loader.
 */
package com.bytedance.ug.sdk.luckycat.lynx.audio

import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoaderConfig
import com.bytedance.ies.xelement.api.IXResourceLoader
import com.bytedance.ies.xelement.api.XResourceFrom
import com.bytedance.ies.xelement.api.XResourceLoadInfo
import com.bytedance.ies.xelement.api.XResourceType
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.lynx.videopro.LuckyCatSyncResourceLoader
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceLoadersTest {
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * Set fresh in setUp for each test; the server is stopped in tearDown.
     */
    private lateinit var server: LocalServer
    private lateinit var geckoUrl: String
    private lateinit var fileUrl: String
    private lateinit var httpUrl: String
    private lateinit var missingUrl: String

    @Before
    fun setUp() {
        val gecko = tmp.newFolder("gecko")
        // geckoUrl names channel media and bundle bgm.mp3, and the loader resolves that to this
        // file. The server has no /none.mp3 for it to fall back on.
        File(gecko, "key/media/bgm.mp3").apply { parentFile!!.mkdirs() }.writeText("gecko")
        val site = tmp.newFolder("site")
        File(site, "song.mp3").writeText("cdn")
        server = LocalServer(site, 0).start()
        for (bid in listOf("luckycat", "task")) {
            // Each bid gets its own cache folder but both share the same gecko root.
            ResourceLoader.register(bid, ResourceLoaderConfig(gecko.path, tmp.newFolder("cache_$bid")))
        }
        geckoUrl = "${server.url}/none.mp3?channel=media&bundle=bgm.mp3"
        fileUrl = "file://" + tmp.newFile("local.mp3").apply { writeText("file") }.path
        httpUrl = "${server.url}/song.mp3"
        missingUrl = "${server.url}/missing.mp3"
    }

    @After
    fun tearDown() {
        server.stop()
        LuckyCatConfigManager.getInstance().isDebug = false
    }

    /**
     * Turns the callback API into a return value. Success returns the load info; failure returns a
     * pair of the throwable and the debug flag. If neither callback fires within 10 seconds, the
     * test fails.
     */
    private fun load(loader: IXResourceLoader<XResourceLoadInfo>, url: String): Any {
        val latch = CountDownLatch(1)
        var result: Any = "none"
        loader.loadResource(url, { result = it; latch.countDown() }, { t, debug -> result = t to debug; latch.countDown() })
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return result
    }

    /**
     * A successful load must be a disk file from the expected source, and its text must match the
     * marker written in setUp.
     */
    private fun assertLoaded(info: Any, from: XResourceFrom, content: String) {
        info as XResourceLoadInfo
        assertEquals(from, info.resourceFrom)
        assertEquals(XResourceType.DISK, info.resourceType)
        assertEquals(content, File(info.resourcePath!!).readText())
    }

    @Test
    fun asyncLoadersResolveGeckoFileAndHttpAndRejectMissingWithTheDebugFlag() {
        // Debug is on here, and the failure callback's second argument reports it as true.
        LuckyCatConfigManager.getInstance().isDebug = true
        val loader = BidResourceLoader("task")
        assertLoaded(load(loader, geckoUrl), XResourceFrom.GECKO, "gecko")
        assertLoaded(load(loader, fileUrl), XResourceFrom.BUILTIN, "file")
        assertLoaded(load(loader, httpUrl), XResourceFrom.CDN, "cdn")
        val (error, debug) = load(loader, missingUrl) as Pair<*, *>
        assertTrue(error is Throwable)
        assertEquals(true, debug)
        // A blank bid loads through luckycat's loader.
        assertLoaded(load(BidResourceLoader(" "), httpUrl), XResourceFrom.CDN, "cdn")
    }

    @Test
    fun asyncLoaderWithoutARegisteredBidRejectsAtOnce() {
        // No config was registered for nobody, so the load fails at once with the message resource
        // loader is null and debug false.
        val (error, debug) = load(BidResourceLoader("nobody"), httpUrl) as Pair<*, *>
        assertEquals("resource loader is null", (error as Throwable).message)
        assertEquals(false, debug)
    }

    @Test
    fun syncLoaderResolvesUnderItsBidAndFailsForMissingOrUnregistered() {
        val loader = LuckyCatSyncResourceLoader("task")
        assertLoaded(loader.loadResource(geckoUrl), XResourceFrom.GECKO, "gecko")
        assertLoaded(loader.loadResource(fileUrl), XResourceFrom.BUILTIN, "file")
        assertLoaded(loader.loadResource(httpUrl), XResourceFrom.CDN, "cdn")
        // The sync loader does not throw for a missing file; it returns info with no resourcePath.
        assertNull(loader.loadResource(missingUrl).resourcePath)
        // No bid loads through luckycat's loader.
        assertLoaded(LuckyCatSyncResourceLoader(null).loadResource(httpUrl), XResourceFrom.CDN, "cdn")
        // An unregistered bid still gets info that carries the requested URI, only without a path.
        val unregistered = LuckyCatSyncResourceLoader("nobody").loadResource(httpUrl)
        assertEquals(httpUrl, unregistered.uri.toString())
        assertNull(unregistered.resourcePath)
    }
}
