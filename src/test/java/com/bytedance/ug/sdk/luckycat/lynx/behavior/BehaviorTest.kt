/*
 * Checks which Lynx element behaviors LuckyCatCommonBehaviorCreator and LuckyCatBehaviorManager
 * produce, and that lottie views load files through a bid's resource loader. Host elements listed
 * in useHostXElements are dropped only when two things hold: the bid is BDUG_BID, and the
 * enable_use_host_x_element setting is true. tearDown clears both values because they live in
 * process-wide singletons.
 */
package com.bytedance.ug.sdk.luckycat.lynx.behavior

import com.bytedance.ies.xelement.api.XResourceFrom
import com.bytedance.ies.xelement.api.XResourceLoadInfo
import com.bytedance.ies.xelement.api.XResourceType
import com.bytedance.ies.xelement.bytedlottie.LynxBytedLottieView
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.lynx.LuckyCatLynx
import com.lynx.tasm.behavior.LynxContext
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BehaviorTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        LuckyCatSettingsManger.getInstance().setSettings(null)
        LuckyCatConfigManager.getInstance().useHostXElements = null
    }

    /**
     * Names of the behaviors the common creator makes for a bid, with the second parameter false.
     */
    private fun names(bid: String) = LuckyCatCommonBehaviorCreator().create(BehaviorCreateParams(context, false, bid)).map { it.name }

    @Test
    fun hostElementsAreDroppedOnlyForBdugBidWithTheSettingOnAndImagesStay() {
        LuckyCatConfigManager.getInstance().useHostXElements = listOf("x-video", "image", "no-such-tag")
        // While the setting is off, the host list changes nothing.
        assertTrue("x-video" in names("BDUG_BID"))

        LuckyCatSettingsManger.getInstance().setSettings(JSONObject("""{"enable_use_host_x_element":true}"""))
        val filtered = names("BDUG_BID")
        assertFalse("x-video" in filtered)
        assertTrue(filtered.containsAll(listOf("x-audio", "image", "filter-image")))
        // 18 here against 19 unfiltered: only x-video is dropped, since image is kept and
        // no-such-tag matches nothing.
        assertEquals(18, filtered.size)
        // Any other bid keeps x-video even with the setting on.
        assertTrue("x-video" in names("luckycat"))

        LuckyCatConfigManager.getInstance().useHostXElements = emptyList()
        // An empty host list drops nothing, leaving all 19.
        assertEquals(19, names("BDUG_BID").size)
    }

    @Test
    fun theManagerJoinsTheCreatorsInOrderAndSkipsAbsentOnes() {
        val names = LuckyCatBehaviorManager.getBehaviors(context, false).map { it.name }
        // The manager's first 20 names are the common creator's list followed by lottie-view.
        assertEquals(names("luckycat") + "lottie-view", names.take(20))
    }

    @Test
    fun lottieViewsLoadTheirFilesThroughTheBidsResourceLoader() {
        LuckyCatConfigManager.getInstance().appContext = context
        LuckyCatLynx.init()
        val file = File(context.cacheDir, "anim.json").apply { writeText("{}") }
        // The lottie creator gives exactly one behavior; single() fails otherwise.
        val lottie = LuckyCatBDLottieBehaviorCreator().create(BehaviorCreateParams(context, false, "luckycat"))
            .single().createUI(LynxContext(context, null)) as LynxBytedLottieView

        val loaded = CountDownLatch(1)
        var info: XResourceLoadInfo? = null
        // A file URI resolves to the same absolute path and is reported as a builtin disk
        // resource.
        lottie.resourceLoader.loadResource(file.toURI().toString(), { info = it; loaded.countDown() }, { _, _ -> loaded.countDown() })
        assertTrue(loaded.await(5, TimeUnit.SECONDS))
        assertEquals(file.absolutePath, info!!.resourcePath)
        assertEquals(XResourceFrom.BUILTIN, info!!.resourceFrom)
        assertEquals(XResourceType.DISK, info!!.resourceType)

        val failed = CountDownLatch(1)
        // A missing file reaches the failure callback.
        lottie.resourceLoader.loadResource(File(context.cacheDir, "missing.json").toURI().toString(), { }, { _, _ -> failed.countDown() })
        assertTrue(failed.await(5, TimeUnit.SECONDS))

        var rejected: Throwable? = null
        // An unregistered bid fails synchronously: rejected is read right after the call without
        // any wait.
        LuckyCatResourceLoader("no-such-bid").loadResource("file:///x", { }, { e, _ -> rejected = e })
        assertEquals("resource loader is null", rejected!!.message)
    }
}
