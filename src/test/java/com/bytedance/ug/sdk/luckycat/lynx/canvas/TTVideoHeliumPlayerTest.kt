package com.bytedance.ug.sdk.luckycat.lynx.canvas

import android.os.Looper
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.lynx.behavior.Params
import com.he.lynx.player.IHeliumPlayer
import com.ss.ttvideoengine.TTVideoEngine
import com.zenlafen.tasm.INativeLibraryLoader
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.behavior.ui.canvas.LynxHelium
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TTVideoHeliumPlayerTest {
    private val events = mutableListOf<String>()
    private val listener = object : IHeliumPlayer.IHeliumPlayerListener {
        override fun onPrepared(player: IHeliumPlayer) { events.add("prepared") }
        override fun onCompletion(player: IHeliumPlayer) { events.add("completion") }
        override fun onError(player: IHeliumPlayer, error: Any?) { events.add("error") }
        override fun onRenderStart(player: IHeliumPlayer) { events.add("render") }
        override fun onSeekComplete(player: IHeliumPlayer) { events.add("seek") }
    }

    @Before
    fun setUp() {
        LynxEnv.inst().libraryLoader = INativeLibraryLoader { }
        LuckyCatCanvasCreator().create(Params(RuntimeEnvironment.getApplication(), true, "luckycat"))
    }

    @After
    fun tearDown() {
        LynxEnv.inst().libraryLoader = null
        LuckyCatSettingsManger.getInstance().setSettings(null)
    }

    /** A player from the factory the canvas creator gives Helium. */
    private fun newPlayer(): IHeliumPlayer = LynxHelium.getInstance().getPlayerFactory()!!.create()

    private fun engineOf(player: IHeliumPlayer): TTVideoEngine =
        player.javaClass.getDeclaredField("engine").apply { isAccessible = true }.get(player) as TTVideoEngine

    @Test
    fun playerPassesPlaybackToTheEngineAndReportsPrepareSeekAndCompletion() {
        val player = newPlayer()
        player.setListener(listener)
        player.setDataSource("file:///clip.mp4?duration=3000&width=640&height=360")
        player.prepare()
        assertEquals(listOf(3000, 640, 360), listOf(player.getDuration(), player.getVideoWidth(), player.getVideoHeight()))
        player.play()
        assertTrue(player.isPlaying())
        player.seekTo(1000)
        player.pause()
        assertFalse(player.isPlaying())
        assertEquals(1000, player.getCurrentPosition())
        player.play()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertFalse(player.isPlaying())
        assertEquals(listOf("prepared", "render", "seek", "completion"), events)

        player.release()
        player.play()
        player.seekTo(10)
        assertFalse(player.isPlaying())
        assertEquals(4, events.size)
    }

    @Test
    fun errorsReachTheListenerUntilItIsCleared() {
        val player = newPlayer()
        player.setListener(listener)
        player.prepare()
        player.seekTo(10)
        assertEquals(listOf("error"), events)
        player.setListener(null)
        player.setDataSource("file:///clip.mp4")
        player.play()
        assertEquals(listOf("error"), events)
    }

    @Test
    fun hardwareDecodeFollowsTheSettingElseTheModelList() {
        val settings = LuckyCatSettingsManger.getInstance()
        settings.setSettings(JSONObject("""{"common":{"enable_hardware_decode":false}}"""))
        assertEquals(0, engineOf(newPlayer()).getIntOption(7))
        ShadowBuild.setModel("vivo X9")
        settings.setSettings(JSONObject("""{"common":{"enable_hardware_decode":true}}"""))
        assertEquals(1, engineOf(newPlayer()).getIntOption(7))
        settings.setSettings(JSONObject("""{"common":{"enable_hardware_decode":"yes"}}"""))
        assertEquals(0, engineOf(newPlayer()).getIntOption(7))
        ShadowBuild.setModel("vivo X9s Plus L2")
        val engine = engineOf(newPlayer())
        assertEquals(listOf(1, 1, 1), listOf(engine.getIntOption(7), engine.getIntOption(110), engine.getIntOption(415)))
    }
}
