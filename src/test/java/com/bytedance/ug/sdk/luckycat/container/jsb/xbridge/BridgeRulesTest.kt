/*
 * Checks the bridges' input checks and failure replies: a page calls one bridge with bad or
 * missing params, and the test reads the reply's code, msg or data. Each call loads a fresh page
 * through PageFixture and waits for its single reply. The config manager is a shared singleton, so
 * tests that change it or Build.BRAND restore them, in the test or in tearDown. Calendar checks
 * run against a local CalendarProvider that is registered under the calendar authority before
 * permissions are granted, so the same provider serves both the denied and the granted paths.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.Manifest
import android.os.Build
import android.provider.CalendarContract
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.lynx.PageFixture
import com.bytedance.ug.sdk.luckycat.lynx.open
import com.bytedance.ug.sdk.luckycat.lynx.reply
import localdevice.CalendarProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The rules and error paths the bridges check. */
@RunWith(RobolectricTestRunner::class)
class BridgeRulesTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity and its
     * own temporary page server.
     */
    private val fixture = PageFixture()
    /**
     * The Robolectric application: its shadow grants permissions, and its content resolver reads
     * the calendar provider directly.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** A page's call of [name] with [params], and the reply it got. */
    private fun call(name: String, params: Map<String, Any?> = emptyMap()) = fixture.open(name to params).reply(name)
    /**
     * getInt and getString throw when the field is missing, so a reply without the field fails the
     * test instead of passing silently.
     */
    private fun JSONObject.code() = getInt("code")
    private fun JSONObject.msg() = getString("msg")
    private fun JSONObject.data() = getJSONObject("data")

    @After
    fun tearDown() {
        // The config manager outlives the test, so the pedometer flag is cleared before the page
        // server stops.
        LuckyCatConfigManager.getInstance().setPedometerSupport(false)
        fixture.close()
    }

    @Test
    fun emptyKeySchemaPermissionOrPayloadIsRejected() {
        // All three storage bridges share the same empty-key check; passing the name as the
        // assertion message shows which bridge broke.
        for (name in listOf("luckycatSetStorageItem", "luckycatGetStorageItem", "luckycatRemoveStorageItem")) {
            val reply = call(name, mapOf("key" to ""))
            assertEquals(name, -1, reply.code())
            assertEquals(ERROR_MSG_KEY_IS_NULL, reply.msg())
        }
        assertEquals("schema is null or blank", call("luckycatOpen", mapOf("schema" to " ", "replace" to true)).msg())
        // No started activity proves that the blank schema was refused before any navigation
        // happened.
        assertNull(shadowOf(fixture.activity).nextStartedActivity)
        assertEquals("permission is null", call("luckycatCheckPermission").msg())
        // This bridge puts its error inside data.error_msg rather than in msg.
        assertEquals("token is empty", call("luckycatCacheShareToken").data().getString("error_msg"))
        assertEquals("file not exists", call("luckycatSaveMediaToPhotosAlbum", mapOf("file_path" to "/no/such.png")).msg())
        assertEquals("download manager is null", call("luckycatDownloadAppAd").msg())
    }

    @Test
    fun storedItemsExpireAtTheirTime() {
        // expire_time is epoch milliseconds as a double: now−1000 is already past, and now+60000
        // is a minute ahead.
        val now = System.currentTimeMillis().toDouble()
        call("luckycatSetStorageItem", mapOf("key" to "past", "data" to "v", "expire_time" to now - 1000))
        call("luckycatSetStorageItem", mapOf("key" to "soon", "data" to "v", "expire_time" to now + 60_000))
        // An expired item is answered without a data field, not with an error code.
        assertFalse(call("luckycatGetStorageItem", mapOf("key" to "past")).data().has("data"))
        assertTrue(call("luckycatGetStorageItem", mapOf("key" to "soon")).data().has("data"))
    }

    @Test
    fun stepCountCodesFollowPermissionSetUpAndSupport() {
        // No activity-recognition permission has been granted yet, so this call must hit the
        // permission branch.
        val noPermission = call("luckycatGetStepCount")
        assertEquals(ERROR_CODE_NO_PERMISSION, noPermission.code())
        assertFalse(noPermission.data().getBoolean("has_permission"))
        assertEquals("failed", noPermission.msg())
        // On a xiaomi device the config can waive the permission.
        val brand = Build.BRAND
        // Build.BRAND is a static final field, so it is overwritten by reflection and put back two
        // lines later, before the permission is granted, so the rest of the test sees the original
        // brand.
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "Xiaomi")
        LuckyCatConfigManager.getInstance().setPedometerSupportXiaomi(true)
        // This asserts only that the no-permission code was waived, not which code follows.
        assertNotEquals(ERROR_CODE_NO_PERMISSION, call("luckycatRegisterStepListener").code())
        LuckyCatConfigManager.getInstance().setPedometerSupportXiaomi(false)
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)
        // With the permission granted, the call passes the permission check and reaches the
        // support check, which reports not-supported in both the code and detail_status.
        shadowOf(app).grantPermissions("android.permission.ACTIVITY_RECOGNITION")
        val unsupported = call("luckycatTryInitPedometerSDK")
        assertEquals(ERROR_CODE_NOT_SUPPORT, unsupported.code())
        assertEquals(DETAIL_STATUS_NOT_SUPPORT, unsupported.data().getString("detail_status"))
    }

    @Test
    fun calendarFailures() {
        Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        val event = mapOf("identifier" to "e", "start_date" to 1, "end_date" to 2)
        // This fails with -3 before any permission check; the identifier is missing.
        assertEquals(-3, call("luckycatAddCalendarEvent", event - "identifier").code())
        // The frequency value HOURLY is rejected with -3, while daily, added further down,
        // produces a rule.
        assertEquals(-3, call("luckycatAddCalendarEvent", event + mapOf("repeat_frequency" to "HOURLY", "repeat_interval" to 1, "repeat_count" to 2)).code())
        assertEquals(-3, call("luckycatGetCalendarEvent").code())
        // The params are valid but no calendar permission is granted yet, so the code is -6.
        // Parameter errors are therefore checked before permissions.
        val denied = call("luckycatAddCalendarEvent", event)
        assertEquals(-6, denied.code())
        assertEquals("no permissions", denied.msg())
        // The check bridge reports its error as client_error_code inside data, here -1 without
        // permission.
        assertEquals(-1, call("luckycatCheckCalendarEvent", mapOf("data" to mapOf("title" to "t"))).data().getInt("client_error_code"))

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Reading an identifier that was never added gives this msg rather than an empty event.
        assertEquals("read calendar but got a null.", call("luckycatGetCalendarEvent", mapOf("identifier" to "e")).msg())
        // Removing an unknown identifier gives -2.
        assertEquals(-2, call("luckycatRemoveCalendarEvent", mapOf("identifier" to "e")).code())
        // A repeating event gets a rule and a duration instead of an end.
        call("luckycatAddCalendarEvent", event + mapOf("repeat_frequency" to "daily", "repeat_interval" to 1, "repeat_count" to 3))
        // This reads the RRULE column straight from the provider. The earlier adds all failed, so
        // the first row is the repeating event just added.
        val rule = app.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events.RRULE), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }
        // daily, interval 1 and count 3 become FREQ=DAILY;INTERVAL=1;COUNT=3, with the frequency
        // upper-cased.
        assertEquals("FREQ=DAILY;INTERVAL=1;COUNT=3", rule)
    }
}
