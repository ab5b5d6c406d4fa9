/*
 * Checks how the canvas flag given to LuckyCatBehaviorManager.getBehaviors and LynxEnv's native
 * library loader decide which canvas and textarea behaviors appear. The canvas element depends on
 * the helium native library loading through that loader. Once it loads, LynxHelium's instance
 * becomes LynxEnv's canvas provider. tearDown resets the loader because LynxEnv is a shared
 * instance.
 */
package com.bytedance.ug.sdk.luckycat.lynx.canvas

import com.bytedance.ies.xelement.input.LynxTextAreaView
import com.bytedance.ug.sdk.luckycat.lynx.behavior.LuckyCatBehaviorManager
import com.lynx.canvas.UICanvas
import com.lynx.tasm.INativeLibraryLoader
import com.lynx.tasm.LynxEnv
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.canvas.LynxHelium
import com.lynx.tasm.behavior.ui.canvas.LynxHeliumCanvas
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CanvasBehaviorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val canvasNames = listOf("canvas", "canvas-ng", "textarea", "x-textarea")

    @After
    fun tearDown() {
        LynxEnv.inst().libraryLoader = null
    }

    @Test
    fun canvasOnGivesItsElementsAndCanvasOnlyWhenHeliumLoads() {
        // No library loader: Helium's native library is missing, so only "canvas" is left out.
        val withoutHelium = LuckyCatBehaviorManager.getBehaviors(app, true).map { it.name }
        assertTrue(withoutHelium.containsAll(listOf("canvas-ng", "textarea", "x-textarea")))
        assertFalse("canvas" in withoutHelium)

        val loaded = mutableListOf<String>()
        // A loader that only records names counts as a successful load, so helium is requested
        // once and canvas joins the list, first in order.
        LynxEnv.inst().libraryLoader = INativeLibraryLoader { loaded.add(it) }
        val behaviors = LuckyCatBehaviorManager.getBehaviors(app, true).filter { it.name in canvasNames }
        assertEquals(canvasNames, behaviors.map { it.name })
        assertEquals(listOf("helium"), loaded)
        assertSame(LynxHelium.getInstance(), LynxEnv.inst().canvasProvider)
        val context = LynxContext(app, null)
        val uis = behaviors.map { it.createUI(context)!!.javaClass }
        // canvas maps to LynxHeliumCanvas and canvas-ng to UICanvas; both textarea names map to
        // LynxTextAreaView.
        assertEquals(listOf(LynxHeliumCanvas::class.java, UICanvas::class.java, LynxTextAreaView::class.java, LynxTextAreaView::class.java), uis)
    }

    @Test
    fun canvasOffGivesNoCanvasElements() {
        LynxEnv.inst().libraryLoader = INativeLibraryLoader { }
        val names = LuckyCatBehaviorManager.getBehaviors(app, false).map { it.name }
        assertTrue(names.none { it in canvasNames })
        // With the flag off, other behaviors such as x-video-pro are still given.
        assertTrue("x-video-pro" in names)
    }

    @Test
    fun aCreatorSetsHeliumUpOnceAndRetriesAFailedSetUp() {
        val creator = LuckyCatCanvasCreator()
        val params = com.bytedance.ug.sdk.luckycat.lynx.behavior.BehaviorCreateParams(app, true, "luckycat")
        var calls = 0
        // The loader throws only on its first call, so the first create has no canvas. The second
        // create sets Helium up. The third loads nothing again, so there are two calls in all.
        LynxEnv.inst().libraryLoader = INativeLibraryLoader { calls++; if (calls == 1) throw UnsatisfiedLinkError(it) }
        assertFalse(creator.create(params).any { it.name == "canvas" })
        assertTrue(creator.create(params).any { it.name == "canvas" })
        assertTrue(creator.create(params).any { it.name == "canvas" })
        assertEquals(2, calls)
    }
}
