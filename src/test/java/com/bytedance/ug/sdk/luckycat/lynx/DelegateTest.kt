package com.bytedance.ug.sdk.luckycat.lynx

import android.net.Uri
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.react.bridge.JavaOnlyMap
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DelegateTest {
    private val fixture = PageFixture()

    @After
    fun tearDown() {
        fixture.close()
        LuckyCatSettingsManger.getInstance().setSettings(null)
    }

    @Test
    fun theDelegateParsesTheSchemaAndGivesTheViewItsBehavioursParamsAndData() {
        // The data processor alias lc becomes the template data's state.
        LuckyCatSettingsManger.getInstance().setSettings(JSONObject("""{"data_processor_alias_luckycat":"lc"}"""))
        val view = fixture.view()
        val page = view.page()
        assertTrue(page.behaviors.map { it.name }.containsAll(listOf("x-text", "lottie-view", "image")))
        assertTrue(page.screenWidth > 0 && page.screenHeight > 0)

        // The entry with an empty key is dropped; user, list and n keep their order, and nested
        // objects and arrays become JavaOnlyMap and JavaOnlyArray.
        view.setTemplateData(JSONObject("""{"user":{"name":"a"},"list":[1],"n":2,"":"dropped"}"""))
        view.setGlobalProps(mapOf("theme" to "dark"))
        val template = fixture.page("ok.json", """{"calls":[]}""")
        view.loadUrl("sslocal://lynxview?url=" + Uri.encode(template) + "&title=t")
        // Loading finishes off the test thread, so the main looper runs until the hook logs
        // success.
        awaitMain { "onLoadTemplateSuccess" in fixture.hook.stages }

        val data = page.templateData!!
        assertEquals("lc", data.state)
        assertEquals(listOf("user", "list", "n"), data.values.keys.toList())
        assertEquals(JavaOnlyMap().apply { put("name", "a") }, data.values["user"])
        assertEquals(JavaOnlyArray().apply { add(1) }, data.values["list"])
        assertEquals(mapOf("theme" to "dark"), page.getGlobalProps())

        view.updateScreenMetrics(100, 200)
        // A width of 0 discards the whole update, height included, so the size stays 100×200.
        view.updateScreenMetrics(0, 300)
        assertEquals(100 to 200, page.screenWidth to page.screenHeight)
        view.destroy()
    }
}
