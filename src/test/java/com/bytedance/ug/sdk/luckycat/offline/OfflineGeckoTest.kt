/*
 * Robolectric tests of the offline Gecko layer against a fresh GeckoTestServer per test. They
 * cover client setup from settings or config, channel and group updates, serving web requests from
 * unpacked channels, and the Gecko network adapter. setUp points the shared LuckyCatConfigManager
 * singleton at the app, with a device id and debug off. tearDown stops the server and resets debug
 * and the settings, because these singletons outlive each test. clientFor and updateChannels build
 * a client and run a blocking channel update that collects the reported versions.
 */
package com.bytedance.ug.sdk.luckycat.offline

import android.util.Pair
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.geckox.buffer.stream.BufferOutputStream
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.google.gson.Gson
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OfflineGeckoTest {
    private lateinit var server: GeckoTestServer
    private val config = LuckyCatConfigManager.getInstance()

    @Before
    fun setUp() {
        server = GeckoTestServer()
        config.appContext = RuntimeEnvironment.getApplication()
        config.isDebug = false
        config.deviceId = "did"
    }

    @After
    fun tearDown() {
        server.stop()
        config.isDebug = false
        LuckyCatSettingsManger.getInstance().setSettings(null)
    }

    /**
     * Fills a LuckyCatGeckoConfigInfo from JSON, then sets the online key and a debug key of key +
     * "_debug". With debug off, the client is expected under the online key.
     */
    private fun clientFor(key: String, json: String = "{}"): ILuckyCatGeckoClient {
        val info = Gson().fromJson(json, LuckyCatGeckoConfigInfo::class.java)
        info.onlineAccessKey = key
        info.debugAccessKey = key + "_debug"
        assertTrue(LuckyCatGeckoServiceProxy.initGeckoClient(info))
        return LuckyCatGeckoServiceProxy.getGeckoClient(key)!!
    }

    private fun updateChannels(client: ILuckyCatGeckoClient, vararg channels: String): List<kotlin.Pair<String, Long>> {
        val reported = mutableListOf<kotlin.Pair<String, Long>>()
        val done = CountDownLatch(1)
        // The listener collects each (channel, version) report and releases the latch when the
        // update finishes.
        client.tryUpdate(channels.toList(), false, object : IGeckoUpdateListener {
            override fun onUpdateFinish() = done.countDown()
            override fun onLocalNewestVersion(channel: String, version: Long) {
                reported.add(channel to version)
            }
        })
        // Waits up to 10 s. The list is returned only after onUpdateFinish, so it holds every
        // report of that update.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return reported
    }

    @Test
    fun defaultClientComesFromGeckoOfflineOnceADeviceIdExistsAndDebugPicksTheKey() {
        val manager = LuckyCatGeckoClientManager()
        manager.initDefaultGeckoClient()
        // With no GeckoOffline settings yet, no default key is expected.
        assertNull(manager.getDefaultGeckoKey())

        LuckyCatSettingsManger.getInstance().setSettings(
            JSONObject("""{"GeckoOffline": {"access_key": "ak_default", "default_group": "default"}}""")
        )
        server.addPackage("ak_default", "home", 3, mapOf("index.js" to "home"))
        // With an empty device id, the key is expected to come from settings, but no client is
        // expected to be made.
        config.deviceId = ""
        manager.initDefaultGeckoClient()
        assertEquals("ak_default", manager.getDefaultGeckoKey())
        assertNull(manager.getGeckoClient("ak_default"))

        config.deviceId = "did"
        manager.initDefaultGeckoClient()
        val client = manager.getGeckoClient("ak_default")!!
        // The default group updates in the background, so the test polls isUpdating before
        // expecting version "3".
        GeckoTestServer.waitUntil("default group update") { !client.isUpdating() }
        assertEquals("3", client.getGeckoChannelVersion("home"))

        config.isDebug = true
        // With debug on, the default key is expected to be the fixed debug placeholder rather than
        // ak_default.
        assertEquals("GECKO_DEBUG_ACCESS_KEY_PLACEHOLDER", manager.getDefaultGeckoKey())
        val byConfig = LuckyCatGeckoConfigInfo().apply {
            onlineAccessKey = "ak_online"
            debugAccessKey = "ak_debug"
        }
        // With debug still on, the client is expected under debugAccessKey only. An info with
        // neither key set is expected to be refused.
        assertTrue(manager.initGeckoClient(byConfig))
        assertNotNull(manager.getGeckoClient("ak_debug"))
        assertNull(manager.getGeckoClient("ak_online"))
        assertFalse(manager.initGeckoClient(LuckyCatGeckoConfigInfo()))
    }

    @Test
    fun updatesOfChannelsAndOfAGroupDownloadAndUnpackNewerPackages() {
        val client = clientFor("ak_update")
        server.addPackage("ak_update", "a", 1, mapOf("a.js" to "1"))
        server.addPackage("ak_update", "b", 5, mapOf("b.js" to "5"))
        // A channel never downloaded is expected to give an empty string, not null.
        assertEquals("", client.getGeckoChannelVersion("a"))

        // Only channel a is asked for, so only (a, 1) is reported. b stays empty even though the
        // server holds it.
        assertEquals(listOf("a" to 1L), updateChannels(client, "a"))
        assertEquals("1", client.getGeckoChannelVersion("a"))
        assertEquals("", client.getGeckoChannelVersion("b"))

        server.addPackage("ak_update", "a", 2, mapOf("a.js" to "2"))
        // Updating by the group name "default" is expected to move a from 1 to 2 and fetch b at 5,
        // as the sorted list of all local channels shows.
        client.tryUpdate("default")
        GeckoTestServer.waitUntil("group update") { !client.isUpdating() }
        assertEquals(
            listOf("a" to 2L, "b" to 5L),
            client.getAllChannelAndVersions().map { it.first to it.second }.sortedBy { it.first })
    }

    @Test
    fun aWebRequestUnderTheOfflinePrefixIsAnsweredFromItsChannelAndNoneLeavesIt() {
        val client = clientFor("ak_path", """{"offline_prefix": ["/obj/gecko"]}""") as LuckyCatGeckoClient
        server.addPackage("ak_path", "page", 7, mapOf("index.js" to "i", "sub/a.css" to "c"))
        server.addPackage("ak_path", "other", 1, mapOf("secret.js" to "s"))
        updateChannels(client, "page", "other")

        // The path after the /obj/gecko prefix names the channel (page) and the file (sub/a.css).
        // The query ?v=1 is expected not to matter.
        val css = client.shouldInterceptRequest(null, "https://cdn.example/obj/gecko/page/sub/a.css?v=1")!!
        assertEquals("c", css.data.bufferedReader().readText())
        val secret = client.getGeckoOfflinePath("https://cdn.example/obj/gecko/other/secret.js")!!
        assertTrue(secret.endsWith("secret.js"))
        // A path that climbs out of page with .. toward the unpacked files of other must give
        // null. So must a missing file and a channel never fetched.
        assertNull(client.getGeckoOfflinePath("https://cdn.example/obj/gecko/page/../../../other/1/res/secret.js"))
        assertNull(client.getGeckoOfflinePath("https://cdn.example/obj/gecko/page/missing.js"))
        assertNull(client.getGeckoOfflinePath("https://cdn.example/obj/gecko/nochannel/index.js"))
        // A URL without the offline prefix is expected not to be intercepted.
        assertNull(client.shouldInterceptRequest(null, "https://cdn.example/static/page/index.js"))
    }

    @Test
    fun geckoNetworkPostsFormsAndJsonDownloadsAndPassesHttpErrorsOn() {
        val net = GeckoNetworkImpl()
        // The pairs are a=1, b="" and a=2. The expected body "a=2" means a later duplicate
        // replaces an earlier one and an empty value is left out.
        val form = net.doPost(server.server.url + "/api/form", mutableListOf(Pair("a", "1"), Pair("b", ""), Pair("a", "2")))!!
        assertEquals(200, form.code)
        assertEquals("a=2", JSONObject(form.body).getString("body"))
        // The header is matched case-insensitively. single fails if there is no such header or
        // more than one.
        assertEquals("application/json", form.headers.entries.single { it.key.equals("content-type", true) }.value)
        // A JSON string is posted as the raw body, and the server echoes it back unchanged.
        assertEquals("{\"k\":1}", JSONObject(net.doPost(server.server.url + "/api/json", "{\"k\":1}")!!.body).getString("body"))

        server.addPackage("ak_net", "c", 1, mapOf("f.txt" to "x"))
        val zip = File(config.appContext.cacheDir, "c.zip")
        // Only the length of the saved file is compared with the stored zip, not its bytes.
        BufferOutputStream(zip).use { net.downloadFile(server.server.url + "/gecko/packages/ak_net/c/1.zip?t=1", -1, it) }
        assertEquals(File(server.packages, "ak_net/c/1.zip").length(), zip.length())

        try {
            // A 404 is expected to surface as an HttpResponseException carrying the status. fail()
            // is an AssertionError, so this catch does not hide it.
            net.doGet(server.server.url + "/missing")
            fail()
        } catch (e: HttpResponseException) {
            assertEquals(404, e.statusCode)
        }
    }
}
