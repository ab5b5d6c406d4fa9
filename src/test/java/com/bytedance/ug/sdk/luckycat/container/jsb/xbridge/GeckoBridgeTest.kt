/*
 * Drives the Gecko bridges by their JS names against a GeckoTestServer. The test sets a device id
 * and access keys, creates a Gecko client, and publishes package versions on the server. It then
 * asks a page to update a channel or a group, polls until the client stops updating, and reads the
 * versions back through luckycatGetGeckoInfo. tearDown stops the Gecko server before the page
 * server.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.lynx.PageFixture
import com.bytedance.ug.sdk.luckycat.lynx.open
import com.bytedance.ug.sdk.luckycat.lynx.reply
import com.bytedance.ug.sdk.luckycat.offline.GeckoTestServer
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoConfigInfo
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoServiceProxy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The gecko bridges by name, on a Gecko client that checks the local server. */
@RunWith(RobolectricTestRunner::class)
class GeckoBridgeTest {
    private val fixture = PageFixture()
    private val server = GeckoTestServer()

    @After
    fun tearDown() {
        server.stop()
        fixture.close()
    }

    @Test
    fun channelAndGroupUpdatesShowInTheGeckoInfo() {
        // The device id is set on the shared config before the client is created.
        LuckyCatConfigManager.getInstance().deviceId = "did"
        LuckyCatGeckoServiceProxy.initGeckoClient(LuckyCatGeckoConfigInfo().apply {
            onlineAccessKey = "ak_bridge"
            debugAccessKey = "ak_bridge_debug"
        })
        // !! fails at once if initialization registered no client for the online key.
        val client = LuckyCatGeckoServiceProxy.getGeckoClient("ak_bridge")!!
        val key = "access_key" to "ak_bridge"
        // Version 4 of channel page holds a single file.
        server.addPackage("ak_bridge", "page", 4, mapOf("index.js" to "4"))
        val page = fixture.open("luckycatGeckoUpdate" to mapOf(key))
        assertEquals("channels is empty", page.reply("luckycatGeckoUpdate").getString("msg"))
        // Code 1 only means the update was accepted; it runs asynchronously, hence the wait on
        // isUpdating.
        assertEquals(1, fixture.open("luckycatGeckoUpdate" to mapOf(key, "channels" to listOf("page"))).reply("luckycatGeckoUpdate").getInt("code"))
        GeckoTestServer.waitUntil("channel update") { !client.isUpdating() }
        val info = fixture.open("luckycatGetGeckoInfo" to mapOf(key, "channels" to listOf("page", "none"))).reply("luckycatGetGeckoInfo").getJSONObject("data")
        assertEquals("4", info.getJSONObject("versions").getString("page"))
        // A channel with nothing downloaded is reported as an empty string, not left out.
        assertEquals("", info.getJSONObject("versions").getString("none"))

        server.addPackage("ak_bridge", "page", 5, mapOf("index.js" to "5"))
        // Updating group default picks up the newly published version 5 of channel page.
        assertEquals(1, fixture.open("luckycatUpdateGeckoGroup" to mapOf(key, "group" to "default")).reply("luckycatUpdateGeckoGroup").getInt("code"))
        GeckoTestServer.waitUntil("group update") { !client.isUpdating() }
        // One page makes two info calls, the second with an unknown key. reply returns only the
        // last one, so the first is found by scanning pageLog for its versions and parsing the
        // text after the method name.
        val page2 = fixture.open("luckycatGetGeckoInfo" to mapOf(key), "luckycatGetGeckoInfo" to mapOf("access_key" to "ak_none"))
        assertEquals("5", JSONObject(page2.pageLog.first { "versions" in it }.substringAfter("luckycatGetGeckoInfo ")).getJSONObject("data").getJSONObject("versions").getString("page"))
        // The unknown key ak_none has no client, so the reply says so.
        assertEquals("gecko client is null", page2.reply("luckycatGetGeckoInfo").getString("msg"))
    }
}
