package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.offline.GeckoTestServer
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoConfigInfo
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoServiceProxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The gecko bridges by name, on a Gecko client that checks the local server. */
@RunWith(RobolectricTestRunner::class)
class GeckoBridgeTest {
    private val page = BridgePage(Robolectric.buildActivity(Activity::class.java).setup().get())
    private val server = GeckoTestServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun channelAndGroupUpdatesShowInTheGeckoInfo() {
        LuckyCatConfigManager.getInstance().deviceId = "did"
        LuckyCatGeckoServiceProxy.initGeckoClient(LuckyCatGeckoConfigInfo().apply {
            onlineAccessKey = "ak_bridge"
            debugAccessKey = "ak_bridge_debug"
        })
        val client = LuckyCatGeckoServiceProxy.getGeckoClient("ak_bridge")!!
        val key = "access_key" to "ak_bridge"
        server.addPackage("ak_bridge", "page", 4, mapOf("index.js" to "4"))
        assertEquals("channels is empty", page.call("luckycatGeckoUpdate", mapOf(key))!!.getString("msg"))
        assertEquals(1, page.call("luckycatGeckoUpdate", mapOf(key, "channels" to listOf("page")))!!.getInt("code"))
        GeckoTestServer.waitUntil("channel update") { !client.isUpdating() }
        val info = page.call("luckycatGetGeckoInfo", mapOf(key, "channels" to listOf("page", "none")))!!.getJSONObject("data")
        assertEquals("4", info.getJSONObject("versions").getString("page"))
        assertEquals("", info.getJSONObject("versions").getString("none"))

        server.addPackage("ak_bridge", "page", 5, mapOf("index.js" to "5"))
        assertEquals(1, page.call("luckycatUpdateGeckoGroup", mapOf(key, "group" to "default"))!!.getInt("code"))
        GeckoTestServer.waitUntil("group update") { !client.isUpdating() }
        assertEquals("5", page.call("luckycatGetGeckoInfo", mapOf(key))!!.getJSONObject("data").getJSONObject("versions").getString("page"))
        assertEquals("gecko client is null", page.call("luckycatGetGeckoInfo", mapOf("access_key" to "ak_none"))!!.getString("msg"))
    }
}
