/*
 * Tests the Helium player that the canvas creator hands to LynxHelium as a player factory, built
 * on TTVideoEngine. setUp runs a canvas creator with a no-op library loader so the factory exists.
 * The tests then use reflection on the private fields engine, listener and seekListener to reach
 * the engine and its listeners. They check that engine callbacks reach the player's listener in
 * order, and that engine int options follow the common settings and the build model.
 */
package com.bytedance.ug.sdk.luckycat.lynx.canvas

import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.lynx.behavior.BehaviorCreateParams
import com.he.lynx.player.IHeliumPlayer
import com.ss.ttvideoengine.SeekCompletionListener
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.utils.Error
import com.lynx.tasm.INativeLibraryLoader
import com.lynx.tasm.LynxEnv
import com.lynx.tasm.behavior.ui.canvas.LynxHelium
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
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class TTVideoHeliumPlayerTest {
    private val events = mutableListOf<String>()
    /**
     * Records each callback by name so the order can be compared as a list.
     */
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
        LuckyCatCanvasCreator().create(BehaviorCreateParams(RuntimeEnvironment.getApplication(), true, "luckycat"))
    }

    @After
    fun tearDown() {
        LynxEnv.inst().libraryLoader = null
        LuckyCatSettingsManger.getInstance().setSettings(null)
    }

    /** A player from the factory the canvas creator gives Helium. */
    private fun newPlayer(): IHeliumPlayer = LynxHelium.getInstance().getPlayerFactory()!!.create()

    private fun engineOf(player: IHeliumPlayer): TTVideoEngine = field(player, "engine") as TTVideoEngine

    /**
     * Reads a declared field by name, private or not; getDeclaredField throws if the class does
     * not declare it.
     */
    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    @Test
    fun playerPassesPlaybackToTheEngineAndReportsWhatTheEngineTellsIt() {
        val player = newPlayer()
        val engine = engineOf(player)
        player.setListener(listener)
        // The engine calls back the listeners that the player gave it.
        val engineListener = field(engine, "listener") as VideoEngineListener
        engineListener.onPrepared(engine)
        engineListener.onRenderStart(engine)
        player.seekTo(1000)
        val seekListener = field(engine, "seekListener") as SeekCompletionListener
        // Of these two seek completions, only one is reported, leaving a single seek entry in the
        // events.
        seekListener.onCompletion(false)
        seekListener.onCompletion(true)
        engineListener.onCompletion(engine)
        engineListener.onError(Error(-1, "no source"))
        assertEquals(listOf("prepared", "render", "seek", "completion", "error"), events)
        // The position reads back as the 1000 passed to seekTo.
        assertEquals(1000, player.getCurrentPosition())

        player.play()
        assertTrue(player.isPlaying())
        player.pause()
        assertFalse(player.isPlaying())
        // Clearing the player's listener also clears the engine's listener.
        player.setListener(null)
        assertNull(field(engine, "listener"))
    }

    @Test
    fun hardwareDecodeFollowsTheSettingElseTheModelList() {
        val settings = LuckyCatSettingsManger.getInstance()
        settings.setSettings(JSONObject("""{"common":{"enable_hardware_decode":false}}"""))
        // Option 7 reads 0 when the setting is false.
        assertEquals(0, engineOf(newPlayer()).getIntOption(7))
        ShadowBuild.setModel("vivo X9")
        settings.setSettings(JSONObject("""{"common":{"enable_hardware_decode":true}}"""))
        // With the model changed and the setting true, option 7 reads 1.
        assertEquals(1, engineOf(newPlayer()).getIntOption(7))
        settings.setSettings(JSONObject("""{"common":{"enable_hardware_decode":"yes"}}"""))
        // A string setting value gives 0 for option 7 under the same model.
        assertEquals(0, engineOf(newPlayer()).getIntOption(7))
        ShadowBuild.setModel("vivo X9s Plus L2")
        val engine = engineOf(newPlayer())
        // Under the second model, with the string setting still in place, options 7, 110 and 415
        // all read 1.
        assertEquals(listOf(1, 1, 1), listOf(engine.getIntOption(7), engine.getIntOption(110), engine.getIntOption(415)))
    }
}
