package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.Manifest
import android.app.Activity
import android.content.pm.PackageInfo
import android.provider.CalendarContract
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadCallback
import com.bytedance.ug.sdk.luckycat.impl.download.LuckyCatAppDownloadManager
import com.bytedance.ug.sdk.luckycat.impl.lynx.CloseType
import com.bytedance.ug.sdk.luckycat.impl.lynx.IContainerIDView
import com.bytedance.ug.sdk.luckycat.impl.lynx.LuckyCatContainerIDManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.model.LuckyCatEvent
import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper
import com.bytedance.xbridge.cn.gen.xbridge_Creator_luckycatIsPageVisible
import com.bytedance.xbridge.cn.gen.xbridge_Creator_luckycatPublishEvent
import com.bytedance.xbridge.cn.gen.xbridge_Creator_luckycatReloadUrl
import localdevice.CalendarProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** One call per bridge group, by name, as a page in a container makes it. */
@RunWith(RobolectricTestRunner::class)
class BridgeGroupsTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val page = BridgePage(activity)
    private val app = RuntimeEnvironment.getApplication()

    private fun JSONObject?.code() = this!!.getInt("code")
    private fun JSONObject?.data() = this!!.getJSONObject("data")

    @After
    fun tearDown() {
        LuckyCatContainerIDManager.getAllContainerID().forEach { LuckyCatContainerIDManager.removeContainerIDView(it) }
    }

    @Test
    fun everyListedBridgeIsRegisteredUnderItsAnnotatedName() {
        val classes = LuckyCatSDK.getLuckyCatXBridges(false) + LuckyCatBridgeServiceImpl().getFetchXBridge()
        classes.forEach { clz ->
            val annotated = clz.getAnnotation(XBridgeMethod::class.java)?.name
            assertEquals(clz.name, annotated ?: clz.newInstance().name, clz.newInstance().name)
            assertTrue(page.names().contains(clz.newInstance().name))
        }
    }

    @Test
    fun everyRegisteredBridgeAnswersACallWithNoParams() {
        // This answers later (an event, a user's choice).
        val silent = setOf("luckydogScreenShot")
        page.names().forEach { name ->
            val reply = page.call(name, waitMs = if (name in silent) 50 else 5000)
            if (name in silent) assertNull(name, reply) else assertTrue(name, reply!!.has("code"))
        }
    }

    @Test
    fun storageSetGetInfoRemove() {
        assertEquals(1, page.call("luckycatSetStorageItem", mapOf("key" to "k", "data" to "v")).code())
        assertEquals("v", page.call("luckycatGetStorageItem", mapOf("key" to "k")).data().getString("data"))
        assertEquals("k", page.call("luckycatGetStorageInfo").data().getJSONArray("keys").getString(0))
        assertEquals(1, page.call("luckycatRemoveStorageItem", mapOf("key" to "k")).code())
        assertFalse(page.call("luckycatGetStorageItem", mapOf("key" to "k")).data().has("data"))
    }

    @Test
    fun eventsReachSubscribedPagesAndEveryContainer() {
        val other = BridgePage(activity, "page-2")
        assertEquals(1, other.call("x.subscribeEvent", mapOf("eventName" to "coin")).code())
        assertEquals(1, page.call("x.publishEvent", mapOf("eventName" to "coin", "params" to mapOf("n" to 3))).code())
        assertEquals(3, other.events.single { it.first == "coin" }.second!!.getInt("n"))
        other.call("x.unsubscribeEvent", mapOf("eventName" to "coin"))
        page.call("x.publishEvent", mapOf("eventName" to "coin"))
        assertEquals(1, other.events.size)

        LuckyCatContainerIDManager.addContainerIDView("page-2", object : IContainerIDView {
            override fun getLuckyCatView() = other.view
            override fun close(closeType: CloseType) {}
        })
        val reply = page.call(xbridge_Creator_luckycatPublishEvent.create(), mapOf("eventName" to "all", "params" to mapOf("a" to 1)))
        assertEquals(1, reply.data().getInt("error_code"))
        assertEquals(1, other.events.last().second!!.getJSONObject("data").getInt("a"))
    }

    @Test
    fun appAndDeviceInfo() {
        LuckyCatConfigManager.getInstance().setDeviceId("d-1")
        assertEquals("d-1", page.call("luckycatGetDeviceUniqueId").data().getString("device_id"))
        assertEquals("page-1", page.call("luckycatGetContainerID").data().getString("container_id"))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.a"; versionName = "2.0" })
        val installed = page.call("luckycatCheckAppsInstalled", mapOf("pkg_list" to listOf("com.a", "com.b"))).data()
        assertTrue(installed.getBoolean("com.a") && !installed.getBoolean("com.b"))
        page.showing = false
        assertFalse(page.call(xbridge_Creator_luckycatIsPageVisible.create(), emptyMap()).data().getBoolean("is_visible"))
    }

    @Test
    fun authAndLoginFailUnlessTheHostOffersThem() {
        assertEquals(90021, page.call("luckycatAuthWX").data().getInt("error_code"))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        LuckyCatConfigManager.getInstance().setAuthResult(JSONObject().put("auth_code", "c"))
        assertEquals("c", page.call("luckycatAuthWX").data().getString("auth_code"))
        LuckyCatConfigManager.getInstance().setAuthResult(null)

        assertEquals(2, page.call("luckycatLogin", mapOf("platform" to "aweme")).data().getInt("status"))
        assertFalse(page.call("luckycatIsLogin").data().getBoolean("is_login"))
        LuckyCatConfigManager.getInstance().setLogin(true)
        assertEquals(1, page.call("luckycatLogin").data().getInt("status"))
        LuckyCatConfigManager.getInstance().setLogin(false)
    }

    @Test
    fun permissionsFollowWhatIsGranted() {
        val params = mapOf("permission" to "camera")
        assertEquals("denied", page.call("luckycatCheckPermission", params).data().getString("status"))
        assertEquals(0, page.call("luckycatApplyPermission", params).code())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertEquals("permitted", page.call("luckycatApplyPermission", params).data().getString("status"))
    }

    @Test
    fun calendarEventsAddReadUpdateRemove() {
        Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val event = mapOf("identifier" to "e1", "title" to "Sign in", "start_date" to 1000L, "end_date" to 2000L, "alarm_offset" to 60000)
        assertEquals(1, page.call("luckycatAddCalendarEvent", event).code())
        val read = page.call("luckycatGetCalendarEvent", mapOf("identifier" to "e1")).data()
        assertEquals("Sign in", read.getString("title"))
        assertEquals(60000, read.getInt("alarm_offset"))
        assertEquals("update success", page.call("luckycatAddCalendarEvent", event + ("title" to "New"))!!.getString("msg"))
        assertEquals("New", page.call("luckycatGetCalendarEvent", mapOf("identifier" to "e1")).data().getString("title"))
        assertEquals(1, page.call("luckycatRemoveCalendarEvent", mapOf("identifier" to "e1", "title" to "New", "find_by_title" to true)).code())
        assertEquals(0, page.call("luckycatGetCalendarEvent", mapOf("identifier" to "e1")).code())

        val reminder = mapOf("data" to mapOf("title" to "daily"))
        assertEquals(1, page.call(LuckyCatAddCalendarEventMethod(), reminder).code())
        assertEquals(1, page.call("luckycatCheckCalendarEvent", reminder).code())
        assertEquals(1, page.call("luckycatDeleteCalendarEvent", reminder).code())
        assertEquals(0, page.call("luckycatCheckCalendarEvent", reminder).code())
    }

    @Test
    fun stepCountFromThePedometer() {
        shadowOf(app).grantPermissions("android.permission.ACTIVITY_RECOGNITION")
        LuckyCatConfigManager.getInstance().setPedometerSupport(true)
        assertEquals(1, page.call("luckycatTryInitPedometerSDK").code())
        assertEquals(DETAIL_STATUS_SUPPORT, page.call("luckycatIsStepCountSupport").data().getString("detail_status"))
        LuckyCatConfigManager.getInstance().setStepCount(12)
        assertEquals(12, page.call("luckycatGetStepCount").data().getInt("count"))
        assertEquals(1, page.call("luckycatRegisterStepListener").code())
        LuckyCatConfigManager.getInstance().setStepCount(13)
        assertEquals(13, page.events.last().second!!.getJSONObject("data").getInt("count"))
        assertEquals(1, page.call("luckycatUnregisterStepListener").code())
        LuckyCatConfigManager.getInstance().setPedometerSupport(false)
    }

    @Test
    fun downloadsAndAds() {
        val downloadEvents = mutableListOf<String>()
        LuckyCatConfigManager.getInstance().setAppDownloadManagerCreator { LuckyCatAppDownloadManager(it) }
        page.setDownloadManager(LuckyCatConfigManager.getInstance().createAppDownloadManager(object : ILuckyCatAppDownloadCallback {
            override fun notifyDownloadEvent(event: String, params: JSONObject) {
                downloadEvents.add(params.getString("status"))
            }
        }))
        val app = mapOf("download_url" to "http://127.0.0.1/a.apk")
        assertEquals(1, page.call("luckycatDownloadAppAd", app).code())
        assertEquals(1, page.call("luckycatCancelDownloadAppAd", app).code())
        assertEquals(listOf("download_active", "idle"), downloadEvents)

        assertEquals(0, page.call("luckycatAd").code())
        LuckyCatConfigManager.getInstance().setAdResult(JSONObject().put("reward", 10))
        assertEquals(10, page.call("luckycatAd").data().getInt("reward"))
        LuckyCatConfigManager.getInstance().setAdResult(null)
    }

    @Test
    fun openAndClose() {
        assertEquals(1, page.call("luckycatOpen", mapOf("schema" to "sslocal://webview?url=x")).code())
        assertEquals("sslocal://webview?url=x", shadowOf(activity).nextStartedActivity.dataString)
        var closed: CloseType? = null
        LuckyCatContainerIDManager.addContainerIDView("page-1", object : IContainerIDView {
            override fun getLuckyCatView() = page.view
            override fun close(closeType: CloseType) { closed = closeType }
        })
        page.call("luckycatOpen", mapOf("schema" to "sslocal://a", "replace" to true))
        assertEquals(CloseType.CLOSE_BY_OPEN_NEW_PAGE, closed)
        assertEquals(1, page.call("luckycatClose").code())
        assertEquals(CloseType.CLOSE_BY_JSB, closed)

        assertEquals(1, page.call(xbridge_Creator_luckycatReloadUrl.create(), mapOf("url" to "http://127.0.0.1/p")).code())
        assertEquals(listOf("http://127.0.0.1/p"), page.loadedUrls)
    }

    @Test
    fun mediaScreenshotAndImage() {
        // The screenshot waits for the page to say its image loaded, then replies with the saved shot.
        val shot = page.send("luckydogScreenShot", mapOf("schema" to "sslocal://lynx?x=1"))
        assertNull(BridgePage.waitFor(50) { shot.get() })
        page.call("x.publishEvent", mapOf("eventName" to "shareImageLoadSuccess"))
        assertEquals(1, JSONObject(BridgePage.waitFor(5000) { shot.get() }!!).getInt("code"))
    }

    @Test
    fun clipboardToastQrInviteCodeShareToken() {
        page.call("luckycatCopyToClipboard", mapOf("content" to "code42"))
        assertEquals("code42", page.call("luckycatCheckClipboard").data().getString("content"))
        page.call("luckycatToast", mapOf("text" to "hi"))
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
        assertEquals(0, page.call("luckycatScanCode").code())
        LuckyCatConfigManager.getInstance().setQrScanResult("https://127.0.0.1/j")
        assertEquals("https://127.0.0.1/j", page.call("luckycatScanCode").data().getString("jump_url"))
        LuckyCatConfigManager.getInstance().setQrScanResult(null)
        page.call("luckycatUpdateInviteCode", mapOf("invite_code" to "INV"))
        assertEquals("INV", SharePrefHelper.getInstance().getPref("self_invite_code", ""))
        assertEquals(0, page.call("luckycatDirectShare").code())
        LuckyCatConfigManager.getInstance().setShareChannel("wechat")
        assertEquals("wechat", page.call("luckycatDirectShare").data().getString("channel"))
        LuckyCatConfigManager.getInstance().setShareChannel(null)
    }

    @Test
    fun logsReportsAndFunctionSwitches() {
        val logged = mutableListOf<String>()
        LuckyCatEvent.setEventListener(object : LuckyCatEvent.IEventListener {
            override fun onEvent(eventName: String, params: JSONObject?) { logged.add(eventName) }
        })
        page.call("luckycatSendAppLog", mapOf("event_name" to "a", "params" to mapOf("x" to 1)))
        page.call("luckycatSendLogV3s", mapOf("events" to listOf(mapOf("event_name" to "b"), 5)))
        assertEquals(listOf("a", "b"), logged)
        LuckyCatEvent.setEventListener(null)

        assertEquals(true, page.call("luckycatCheckFunctionSwitch", mapOf("function_name" to "notification")).data().getBoolean("is_open"))
    }
}
