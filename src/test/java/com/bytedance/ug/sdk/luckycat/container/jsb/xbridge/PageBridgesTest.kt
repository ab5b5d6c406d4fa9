/*
 * Exercises bridges whose effects land outside the reply: monitor events sent through the
 * LuckyCatEvent listener, reloading a view registered by container ID and publishing events to it,
 * and calendar reminders kept in a local provider. The event listener and the container registry
 * are static, so tearDown clears both. The codes helper collects every reply to a method in order,
 * because reply returns only the last one.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.Manifest
import android.provider.CalendarContract
import com.bytedance.ug.sdk.luckycat.impl.lynx.CloseType
import com.bytedance.ug.sdk.luckycat.impl.lynx.IContainerIDView
import com.bytedance.ug.sdk.luckycat.impl.lynx.LuckyCatContainerIDManager
import com.bytedance.ug.sdk.luckycat.impl.model.LuckyCatEvent
import com.bytedance.ug.sdk.luckycat.lynx.PageFixture
import com.bytedance.ug.sdk.luckycat.lynx.awaitMain
import com.bytedance.ug.sdk.luckycat.lynx.open
import com.bytedance.ug.sdk.luckycat.lynx.reply
import com.lynx.tasm.LynxView
import java.util.concurrent.CopyOnWriteArrayList
import localdevice.CalendarProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Reports, reload and publish, and calendar reminders, called by a page in a page view. */
@RunWith(RobolectricTestRunner::class)
class PageBridgesTest {
    private val fixture = PageFixture()

    @After
    fun tearDown() {
        // Static registrations are removed here so that they cannot reach the next test.
        LuckyCatEvent.setEventListener(null)
        LuckyCatContainerIDManager.removeContainerIDView("container-1")
        fixture.close()
    }

    /** The codes of the page's replies from [method], in order. */
    private fun LynxView.codes(method: String) =
        pageLog.filter { it.startsWith("reply $method ") }.map { JSONObject(it.substringAfter("$method ")).getInt("code") }

    @Test
    fun reportsAndJsErrorsReachTheMonitorAndPauseIsAnswered() {
        val monitored = CopyOnWriteArrayList<String>()
        // Every event is recorded as "name params", so whole events can be compared as strings.
        LuckyCatEvent.setEventListener(object : LuckyCatEvent.IEventListener {
            override fun onEvent(eventName: String, params: JSONObject?) { monitored.add("$eventName $params") }
        })
        // One page makes five calls in this order, and open waits until five replies are logged.
        val page = fixture.open("luckycatSendJSError" to mapOf(), "luckycatSendJSError" to mapOf("message" to "boom"),
            "luckycatSendCustomReport" to mapOf("a" to 1), "luckycatPauseWebview" to mapOf(),
            "luckycatSendCustomReports" to mapOf("reports" to listOf(mapOf("data" to mapOf("b" to 2)))))
        // A JS error without a message is answered with code 0; one with a message is answered
        // with 1.
        assertEquals(listOf(0, 1), page.codes("luckycatSendJSError"))
        assertEquals(1, page.reply("luckycatPauseWebview").getInt("code"))
        val monitor = "ug_sdk_luckycat_monitor_luckycat_"
        // The events are compared as a set of monitor-prefixed lines, so their order is not
        // asserted. The single and the batched custom report each produce one custom_report event
        // carrying their data.
        assertEquals(setOf("${monitor}js_error {\"message\":\"boom\"}", "${monitor}custom_report {\"a\":1}",
            "${monitor}custom_report {\"b\":2}"), monitored.filter { it.startsWith(monitor) }.toSet())
    }

    @Test
    fun reloadLoadsTheUrlInTheSameViewWhosePagePublishesToTheContainers() {
        // The same view is loaded and reloaded, and it is registered as container-1, the ID that
        // TestContainer reports.
        val view = fixture.view()
        LuckyCatContainerIDManager.addContainerIDView("container-1", object : IContainerIDView {
            override fun getLuckyCatView() = view
            override fun close(closeType: CloseType) {}
        })
        // The next page's template publishes the event coin with params {"n":3}.
        val next = fixture.page("next.json",
            """{"calls":[{"method":"luckycatPublishEvent","params":{"eventName":"coin","params":{"n":3}}}]}""")
        // An empty url is refused with code 0, and the real url is accepted with 1; both calls go
        // to the one view.
        val page = fixture.open("luckycatReloadUrl" to mapOf("url" to ""), "luckycatReloadUrl" to mapOf("url" to next), view = view)
        assertEquals(listOf(0, 1), page.codes("luckycatReloadUrl"))
        // The publish comes from the reloaded page after open has returned, so it is waited for
        // separately.
        awaitMain { page.pageLog.any { it.startsWith("reply luckycatPublishEvent ") } }
        assertEquals(1, page.reply("luckycatPublishEvent").getJSONObject("data").getInt("error_code"))
        // The page itself gets the event through container-1, with the params wrapped under data.
        assertTrue(page.pageLog.contains("event coin [{\"data\":{\"n\":3}}]"))
    }

    @Test
    fun calendarReminderAddedIsCheckedReadWithItsRepeatEndAndDeleted() {
        Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // The event starts at 1000 ms and ends at 61000 ms, one minute long, and repeats daily
        // three times.
        val event = mapOf("identifier" to "e1", "title" to "Sign in", "start_date" to 1000L, "end_date" to 61000L,
            "repeat_frequency" to "daily", "repeat_interval" to 1, "repeat_count" to 3)
        assertEquals(1, fixture.open("luckycatAddCalendarEvent" to event).reply("luckycatAddCalendarEvent").getInt("code"))
        val reminder = mapOf("data" to mapOf("title" to "Sign in"))
        val page = fixture.open("luckycatCheckCalendarEvent" to reminder, "luckycatGetCalendarEvent" to mapOf("identifier" to "e1"))
        assertEquals(1, page.reply("luckycatCheckCalendarEvent").getInt("code"))
        // end_date comes back as the 61000 given on add, although a repeating event is stored with
        // a rule instead of an end.
        assertEquals(61000L, page.reply("luckycatGetCalendarEvent").getJSONObject("data").getLong("end_date"))
        assertEquals(1, fixture.open("luckycatDeleteCalendarEvent" to reminder).reply("luckycatDeleteCalendarEvent").getInt("code"))
        val checked = fixture.open("luckycatCheckCalendarEvent" to reminder).reply("luckycatCheckCalendarEvent")
        // Once the reminder is deleted by title, the check reports client_error_code -3.
        assertEquals(-3, checked.getJSONObject("data").getInt("client_error_code"))
    }
}
