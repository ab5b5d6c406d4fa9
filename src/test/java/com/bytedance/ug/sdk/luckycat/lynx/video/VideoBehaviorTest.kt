/*
 * Robolectric tests that build the LuckyCat Lynx behaviors for a plain app and check what each
 * named behavior's createUI returns and how it is wired: the two x-video names, x-video-pro and
 * x-audio-tt. A last test drives the generated method invoker of LuckyCatVideoManager. Each test
 * looks behaviors up by name in a map built once per test instance from getBehaviors(app, false).
 */
package com.bytedance.ug.sdk.luckycat.lynx.video

import com.bytedance.ies.xelement.LynxVideoManagerLite
import com.bytedance.ies.xelement.XElementInitializerLite
import com.bytedance.ies.xelement.audiott.LynxAudioTTView
import com.bytedance.ies.xelement.video.base.DeclarativeVideoPlayBoxViewBaseImpl
import com.bytedance.ies.xelement.video.pro.LynxVideoUI
import com.bytedance.ug.sdk.luckycat.lynx.audio.BidResourceLoader
import com.bytedance.ug.sdk.luckycat.lynx.behavior.LuckyCatBehaviorManager
import com.bytedance.ug.sdk.luckycat.lynx.videopro.LuckyCatSyncResourceLoader
import com.lynx.react.bridge.Callback
import com.lynx.tasm.behavior.LynxContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VideoBehaviorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val context = LynxContext(app, null)
    /**
     * associateBy keeps the last behavior for each name, so a duplicate name would hide an earlier
     * one. getValue throws on a missing name, which fails the test.
     */
    private val behaviors = LuckyCatBehaviorManager.getBehaviors(app, false).associateBy { it.name }

    @Test
    fun videoBehavioursCreateVideoUisWithTheBoxViewConfigured() {
        for (name in listOf("x-video-tiger", "x-video-flower")) {
            assertTrue(behaviors.getValue(name).createUI(context) is LynxVideoManagerLite)
        }
        // Read from the global XElementInitializerLite instance after the UIs exist. A null config
        // or provider fails the test through !!.
        val provider = XElementInitializerLite.instance.config!!.declarativeVideoPlayBoxViewProvider!!
        assertTrue(provider(app) is DeclarativeVideoPlayBoxViewBaseImpl)
    }

    @Test
    fun videoProUiLoadsUnderThePageBidAndSetsItsEngineOptions() {
        val ui = behaviors.getValue("x-video-pro").createUI(context) as LynxVideoUI
        assertTrue(ui.getResourceLoader() is LuckyCatSyncResourceLoader)
        val engine = ui.getEngineFactory()!!.newVideoEngine(app, 0, null, null)
        // Options 160 and 21 are compared as the pair [1, 1], so a single assertion reports both
        // values.
        assertEquals(listOf(1, 1), listOf(engine.getIntOption(160), engine.getIntOption(21)))
    }

    @Test
    fun audioUiLoadsThroughABidLoader() {
        val ui = behaviors.getValue("x-audio-tt").createUI(context) as LynxAudioTTView
        assertTrue(ui.getDataTransformer()!!.resourceLoader is BidResourceLoader)
    }

    @Test
    fun invokerReportsUnknownMethodsAndRethrowsAFailingOneWithItsName() {
        val manager = LuckyCatVideoManager(context)
        val invoker = `LuckyCatVideoManager$$MethodInvoker`()
        val replies = mutableListOf<List<Any?>>()
        // play is expected to reply through the callback exactly once, with the single argument 3,
        // and not to throw.
        invoker.invoke(manager, "play", null, Callback { args -> replies.add(args.toList()) })
        assertEquals(listOf(listOf<Any?>(3)), replies)
        try {
            // The callback itself throws, and the invoker is expected to rethrow it as a
            // RuntimeException naming the method. fail() throws AssertionError, not
            // RuntimeException, so the catch below does not swallow it.
            invoker.invoke(manager, "getDuration", null, Callback { throw IllegalStateException("page gone") })
            fail()
        } catch (e: RuntimeException) {
            assertTrue(e.message!!.startsWith("invokeMethod error: getDuration"))
        }
    }
}
