package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.Manifest
import android.app.Activity
import android.os.Build
import android.provider.CalendarContract
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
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
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val page = BridgePage(activity)
    private val noActivity = BridgePage(null)
    private val app = RuntimeEnvironment.getApplication()

    private fun JSONObject?.code() = this!!.getInt("code")
    private fun JSONObject?.msg() = this!!.getString("msg")
    private fun JSONObject?.data() = this!!.getJSONObject("data")

    @After
    fun tearDown() {
        LuckyCatConfigManager.getInstance().setPedometerSupport(false)
    }

    @Test
    fun emptyKeySchemaPermissionOrPayloadIsRejected() {
        for (name in listOf("luckycatSetStorageItem", "luckycatGetStorageItem", "luckycatRemoveStorageItem")) {
            val reply = page.call(name, mapOf("key" to ""))
            assertEquals(name, -1, reply.code())
            assertEquals(ERROR_MSG_KEY_IS_NULL, reply.msg())
        }
        assertEquals("schema is null or blank", page.call("luckycatOpen", mapOf("schema" to " ", "replace" to true)).msg())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("permission is null", page.call("luckycatCheckPermission").msg())
        assertEquals("token is empty", page.call("luckycatCacheShareToken").data().getString("error_msg"))
        assertEquals(-1, page.call("luckycatSaveImageToAlbum").data().getInt("error_code"))
        assertEquals("file not exists", page.call("luckycatSaveMediaToPhotosAlbum", mapOf("file_path" to "/no/such.png")).msg())
        assertEquals("download manager is null", page.call("luckycatDownloadAppAd").msg())
    }

    @Test
    fun bridgesThatNeedAnActivityFailWithoutOne() {
        assertEquals("context is null", noActivity.call("luckycatToast", mapOf("text" to "t")).msg())
        assertEquals("context null", noActivity.call("luckycatLogin").msg())
        assertEquals("activity is null", noActivity.call("luckycatOpenAppMarket", mapOf("pkg_name" to "com.a")).msg())
        assertEquals("context is null", noActivity.call("luckycatOpen", mapOf("schema" to "sslocal://a")).msg())
        assertEquals("activity is null", noActivity.call("luckycatClose").msg())
        assertEquals("the activity is null", noActivity.call("luckydogScreenShot").data().getString("message"))
        assertEquals(0, noActivity.call(LuckyCatAddCalendarEventMethod(), mapOf("data" to mapOf("title" to "t"))).code())
    }

    @Test
    fun storedItemsExpireAtTheirTime() {
        val now = System.currentTimeMillis().toDouble()
        page.call("luckycatSetStorageItem", mapOf("key" to "past", "data" to "v", "expire_time" to now - 1000))
        page.call("luckycatSetStorageItem", mapOf("key" to "soon", "data" to "v", "expire_time" to now + 60_000))
        assertFalse(page.call("luckycatGetStorageItem", mapOf("key" to "past")).data().has("data"))
        assertTrue(page.call("luckycatGetStorageItem", mapOf("key" to "soon")).data().has("data"))
    }

    @Test
    fun stepCountCodesFollowPermissionSetUpAndSupport() {
        val noPermission = page.call("luckycatGetStepCount")
        assertEquals(ERROR_CODE_NO_PERMISSION, noPermission.code())
        assertFalse(noPermission.data().getBoolean("has_permission"))
        assertEquals("failed", noPermission.msg())
        // On a xiaomi device the config can waive the permission.
        val brand = Build.BRAND
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "Xiaomi")
        LuckyCatConfigManager.getInstance().setPedometerSupportXiaomi(true)
        assertNotEquals(ERROR_CODE_NO_PERMISSION, page.call("luckycatRegisterStepListener").code())
        LuckyCatConfigManager.getInstance().setPedometerSupportXiaomi(false)
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)
        shadowOf(app).grantPermissions("android.permission.ACTIVITY_RECOGNITION")
        val unsupported = page.call("luckycatTryInitPedometerSDK")
        assertEquals(ERROR_CODE_NOT_SUPPORT, unsupported.code())
        assertEquals(DETAIL_STATUS_NOT_SUPPORT, unsupported.data().getString("detail_status"))
    }

    @Test
    fun calendarFailures() {
        Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        val event = mapOf("identifier" to "e", "start_date" to 1, "end_date" to 2)
        assertEquals(-3, page.call("luckycatAddCalendarEvent", event - "identifier").code())
        assertEquals(-3, page.call("luckycatAddCalendarEvent", event + mapOf("repeat_frequency" to "HOURLY", "repeat_interval" to 1, "repeat_count" to 2)).code())
        assertEquals(-3, page.call("luckycatGetCalendarEvent").code())
        val denied = page.call("luckycatAddCalendarEvent", event)
        assertEquals(-6, denied.code())
        assertEquals("no permissions", denied.msg())
        assertEquals(-1, page.call("luckycatCheckCalendarEvent", mapOf("data" to mapOf("title" to "t"))).data().getInt("client_error_code"))

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        assertEquals("read calendar but got a null.", page.call("luckycatGetCalendarEvent", mapOf("identifier" to "e")).msg())
        assertEquals(-2, page.call("luckycatRemoveCalendarEvent", mapOf("identifier" to "e")).code())
        assertEquals("try to obtain context, but got a null.", noActivity.call("luckycatAddCalendarEvent", event).msg())
        // A repeating event gets a rule and a duration instead of an end.
        page.call("luckycatAddCalendarEvent", event + mapOf("repeat_frequency" to "daily", "repeat_interval" to 1, "repeat_count" to 3))
        val rule = app.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events.RRULE), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }
        assertEquals("FREQ=DAILY;INTERVAL=1;COUNT=3", rule)
    }
}
