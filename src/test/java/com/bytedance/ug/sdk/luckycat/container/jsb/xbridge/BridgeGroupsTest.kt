/*
 * Drives each bridge group through real pages: a test opens pages in the fixture's page views,
 * sends named calls with JSON params, and checks the JSON replies, the events pushed into a page's
 * log, the activities started and the host state the bridges touch. Host behaviour is set up
 * beforehand through the config manager, settings, Robolectric shadows of the package manager and
 * permissions, or a registered container. Several tests put their changes back at the end, and
 * tearDown clears the rest. reply reads the answer to a name, and replies reads every answer to a
 * name in call order.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.provider.CalendarContract
import android.provider.Settings
import android.util.Base64
import android.view.View
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod as JsName
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.impl.download.LuckyCatAppDownloadManager
import com.bytedance.ug.sdk.luckycat.impl.lynx.CloseType
import com.bytedance.ug.sdk.luckycat.impl.lynx.IContainerIDView
import com.bytedance.ug.sdk.luckycat.impl.lynx.LuckyCatContainerIDManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.impl.model.LuckyCatEvent
import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper
import com.bytedance.ug.sdk.luckycat.lynx.PageFixture
import com.bytedance.ug.sdk.luckycat.lynx.TestContainer
import com.bytedance.ug.sdk.luckycat.lynx.awaitMain
import com.bytedance.ug.sdk.luckycat.lynx.open
import com.bytedance.ug.sdk.luckycat.lynx.replies
import com.bytedance.ug.sdk.luckycat.lynx.reply
import localdevice.CalendarProvider
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** One call per bridge group, by name, from a page in a page view made by LuckyCatLynxImpl. */
@RunWith(RobolectricTestRunner::class)
class BridgeGroupsTest {
    private val fixture = PageFixture()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Host answers that the bridges read, such as auth, login, ad, scan and share results, are set
     * through this singleton.
     */
    private val config = LuckyCatConfigManager.getInstance()

    /**
     * Opens a new page that makes this one call and returns its reply, so each use doesn't depend
     * on an earlier page.
     */
    private fun call(name: String, params: Map<String, Any?> = emptyMap()) = fixture.open(name to params).reply(name)
    private fun JSONObject.code() = getInt("code")
    private fun JSONObject.data() = getJSONObject("data")
    /**
     * Pops the next activity the fixture's activity started, or gives null once none are left; the
     * open-app test drains them this way.
     */
    private fun started() = shadowOf(fixture.activity).nextStartedActivity

    /**
     * Registered containers, the download manager creator and settings live in singletons, so they
     * are cleared here before the fixture closes; otherwise one test's state would reach the next.
     */
    @After
    fun tearDown() {
        LuckyCatContainerIDManager.getAllContainerID().forEach { LuckyCatContainerIDManager.removeContainerIDView(it) }
        config.setAppDownloadManagerCreator(null)
        LuckyCatSettingsManger.getInstance().setSettings(null)
        fixture.close()
    }

    @Test
    fun everyListedBridgeAnswersAPageCallByItsAnnotatedName() {
        // This answers later (an event, a user's choice).
        val silent = setOf("luckydogScreenShot")
        // A name comes from the annotation when there is one, otherwise from a new instance's
        // name. The event bridges are added by hand, distinct drops names found twice, and the
        // silent one is removed.
        val names = (LuckyCatSDK.getLuckyCatXBridges(false) + LuckyCatBridgeServiceImpl().getFetchXBridge())
            .map { it.getAnnotation(JsName::class.java)?.name ?: it.newInstance().name }
            .plus(listOf("x.subscribeEvent", "x.unsubscribeEvent", "x.publishEvent")).distinct() - silent
        // One page makes every call with empty params. A failure message is the bridge's name, and
        // any code but -2 passes, including 0.
        val page = fixture.open(*names.map { it to emptyMap<String, Any?>() }.toTypedArray())
        names.forEach { assertNotEquals(it, -2, page.reply(it).code()) }
    }

    @Test
    fun storageSetGetInfoRemove() {
        // Order matters: the first get runs after the set and the second after the remove, and
        // replies returns both gets in that order.
        val page = fixture.open("luckycatSetStorageItem" to mapOf("key" to "k", "data" to "v"),
            "luckycatGetStorageItem" to mapOf("key" to "k"), "luckycatGetStorageInfo" to mapOf(),
            "luckycatRemoveStorageItem" to mapOf("key" to "k"), "luckycatGetStorageItem" to mapOf("key" to "k"))
        val got = page.replies("luckycatGetStorageItem")
        assertEquals("v", got[0].data().getString("data"))
        assertEquals("k", page.reply("luckycatGetStorageInfo").data().getJSONArray("keys").getString(0))
        assertEquals(1, page.reply("luckycatRemoveStorageItem").code())
        // After the remove, the second get still replies, but its data has no "data" field.
        assertFalse(got[1].data().has("data"))
    }

    @Test
    fun eventsReachSubscribedPagesUntilTheyUnsubscribe() {
        val subscriber = fixture.view()
        // The subscription is made from this view's page, while the publish comes from a separate
        // page.
        val other = fixture.open("x.subscribeEvent" to mapOf("eventName" to "coin"), view = subscriber)
        assertEquals(1, fixture.open("x.publishEvent" to mapOf("eventName" to "coin", "params" to mapOf("n" to 3))).reply("x.publishEvent").code())
        // Exactly one pushed line, carrying the published params under data with code 1.
        assertEquals(listOf("""event coin [{"data":{"n":3},"code":1}]"""), other.pageLog.filter { it.startsWith("event coin") })
        fixture.open("x.unsubscribeEvent" to mapOf("eventName" to "coin"), view = subscriber, replies = 2)
        fixture.open("x.publishEvent" to mapOf("eventName" to "coin"))
        // Still one line after a second publish, because the unsubscribe on the same view stopped
        // delivery.
        assertEquals(1, other.pageLog.count { it.startsWith("event coin") })
    }

    @Test
    fun installedAppsAndPageVisibility() {
        // Only com.a is installed, so com.b must read false.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.a"; versionName = "2.0" })
        val installed = call("luckycatCheckAppsInstalled", mapOf("pkg_list" to listOf("com.a", "com.b"))).data()
        assertTrue(installed.getBoolean("com.a") && !installed.getBoolean("com.b"))
        // Shown and then hidden, so the last state is hidden and is_visible is false.
        val hidden = fixture.view().apply { onShow(); onHide() }
        assertFalse(fixture.open("luckycatIsPageVisible" to mapOf(), view = hidden).reply("luckycatIsPageVisible").data().getBoolean("is_visible"))
    }

    @Test
    fun authAndLoginFailUnlessTheHostOffersThem() {
        val auth = arrayOf("luckycatAuthWX" to mapOf<String, Any?>(), "luckycatAuthAlipay" to mapOf("auth_info" to "i"))
        val absent = fixture.open(*auth)
        // Before the two packages are installed, both bridges fail with error_code 90021 in data.
        assertEquals(90021, absent.reply("luckycatAuthWX").data().getInt("error_code"))
        assertEquals(90021, absent.reply("luckycatAuthAlipay").data().getInt("error_code"))
        // Once the two package names are installed, the code given to setAuthResult reaches both
        // replies.
        for (pkg in listOf("com.tencent.mm", "com.eg.android.AlipayGphone")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        }
        config.setAuthResult(JSONObject().put("auth_code", "c"))
        val offered = fixture.open(*auth)
        assertEquals("c", offered.reply("luckycatAuthWX").data().getString("auth_code"))
        assertEquals("c", offered.reply("luckycatAuthAlipay").data().getString("auth_code"))
        config.setAuthResult(null)

        // While logged out, login answers status 2 and is_login is false; after setLogin(true),
        // login answers status 1.
        val out = fixture.open("luckycatLogin" to mapOf("platform" to "aweme"), "luckycatIsLogin" to mapOf())
        assertEquals(2, out.reply("luckycatLogin").data().getInt("status"))
        assertFalse(out.reply("luckycatIsLogin").data().getBoolean("is_login"))
        config.setLogin(true)
        assertEquals(1, call("luckycatLogin").data().getInt("status"))
        config.setLogin(false)
    }

    @Test
    fun permissionsFollowWhatIsGranted() {
        val params = mapOf("permission" to "camera")
        // Denied while not granted. Applying answers code 0 until the shadow grants CAMERA, after
        // which the same call reports permitted.
        assertEquals("denied", call("luckycatCheckPermission", params).data().getString("status"))
        assertEquals(0, call("luckycatApplyPermission", params).code())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertEquals("permitted", call("luckycatApplyPermission", params).data().getString("status"))
    }

    @Test
    fun calendarEventsAddReadUpdateRemoveAndReminders() {
        // The calendar bridges read and write through this provider under the calendar authority,
        // with both calendar permissions granted.
        Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val event = mapOf("identifier" to "e1", "title" to "Sign in", "start_date" to 1000L, "end_date" to 2000L, "alarm_offset" to 60000)
        assertEquals(1, call("luckycatAddCalendarEvent", event).code())
        val read = call("luckycatGetCalendarEvent", mapOf("identifier" to "e1")).data()
        assertEquals("Sign in", read.getString("title"))
        assertEquals(60000, read.getInt("alarm_offset"))
        // A second add with the same identifier updates the event, as the msg and the new title
        // show.
        assertEquals("update success", call("luckycatAddCalendarEvent", event + ("title" to "New")).getString("msg"))
        assertEquals("New", call("luckycatGetCalendarEvent", mapOf("identifier" to "e1")).data().getString("title"))
        // Removing by title needs the updated title "New"; afterwards a get of e1 answers code 0.
        assertEquals(1, call("luckycatRemoveCalendarEvent", mapOf("identifier" to "e1", "title" to "New", "find_by_title" to true)).code())
        assertEquals(0, call("luckycatGetCalendarEvent", mapOf("identifier" to "e1")).code())

        // The reminder bridge, registered by the page's container under the same JS name.
        val reminder = mapOf("data" to mapOf("title" to "daily"))
        // Calls from this view's page take the reminder shape with a data object, and the check
        // from a new page then finds that reminder with code 1.
        val view = fixture.view().apply { registerXBridges(listOf(LuckyCatAddCalendarEventMethod::class.java)) }
        assertEquals(1, fixture.open("luckycatAddCalendarEvent" to reminder, view = view).reply("luckycatAddCalendarEvent").code())
        assertEquals(1, call("luckycatCheckCalendarEvent", reminder).code())
    }

    @Test
    fun stepCountFromThePedometer() {
        // The permission is given as a string literal, and support and a count of 12 are set
        // before the page makes its calls.
        shadowOf(app).grantPermissions("android.permission.ACTIVITY_RECOGNITION")
        config.setPedometerSupport(true)
        config.setStepCount(12)
        val page = fixture.open("luckycatTryInitPedometerSDK" to mapOf(), "luckycatIsStepCountSupport" to mapOf(),
            "luckycatGetStepCount" to mapOf(), "luckycatRegisterStepListener" to mapOf())
        assertEquals(1, page.reply("luckycatTryInitPedometerSDK").code())
        assertEquals(DETAIL_STATUS_SUPPORT, page.reply("luckycatIsStepCountSupport").data().getString("detail_status"))
        assertEquals(12, page.reply("luckycatGetStepCount").data().getInt("count"))
        assertEquals(1, page.reply("luckycatRegisterStepListener").code())
        config.setStepCount(13)
        // Changing the count pushes an event to the registered page. A line such as event name
        // [{"data":{"count":13},"code":1}] is cut after " [" and the "[" is put back, so the array
        // parses.
        val event = page.pageLog.last { it.startsWith("event ") }
        assertEquals(13, JSONArray(event.substringAfter(" [").let { "[$it" }).getJSONObject(0).getJSONObject("data").getInt("count"))
        assertEquals(1, call("luckycatUnregisterStepListener").code())
        config.setPedometerSupport(false)
    }

    @Test
    fun downloadsReachThePageViewsDownloadManagerAndAdsTheHost() {
        // Page views take their download manager from this creator, which tearDown sets back to
        // null.
        config.setAppDownloadManagerCreator { LuckyCatAppDownloadManager(it) }
        val download = mapOf("download_url" to "http://127.0.0.1/a.apk")
        val page = fixture.open("luckycatDownloadAppAd" to download, "luckycatCancelDownloadAppAd" to download)
        assertEquals(1, page.reply("luckycatDownloadAppAd").code())
        assertEquals(1, page.reply("luckycatCancelDownloadAppAd").code())
        // Two status events follow the download and the cancel, and both name a.apk.
        val events = page.pageLog.filter { it.startsWith("event luckycatOnDownloadStatusChang ") }
        assertEquals(2, events.size)
        assertTrue(events.all { "a.apk" in it })

        // With no ad result set the call answers 0; once one is set, its fields come back in data.
        assertEquals(0, call("luckycatAd").code())
        config.setAdResult(JSONObject().put("reward", 10))
        assertEquals(10, call("luckycatAd").data().getInt("reward"))
        config.setAdResult(null)
    }

    @Test
    fun openAndClose() {
        assertEquals(1, call("luckycatOpen", mapOf("schema" to "sslocal://webview?url=x")).code())
        // The schema is the started intent's data, and started() pops that intent, so later checks
        // see only new starts.
        assertEquals("sslocal://webview?url=x", started().dataString)
        var closed: CloseType? = null
        val view = fixture.view()
        // The container registered as container-1 records the close type it is given. The replace
        // open closes it as opened over, and luckycatClose closes it again by JSB.
        LuckyCatContainerIDManager.addContainerIDView("container-1", object : IContainerIDView {
            override fun getLuckyCatView() = view
            override fun close(closeType: CloseType) { closed = closeType }
        })
        call("luckycatOpen", mapOf("schema" to "sslocal://a", "replace" to true))
        assertEquals(CloseType.CLOSE_BY_OPEN_NEW_PAGE, closed)
        assertEquals(1, call("luckycatClose").code())
        assertEquals(CloseType.CLOSE_BY_JSB, closed)
    }

    @Test
    fun openAppActivateAndOpenAppMarket() {
        // A launcher activity for com.a lets both open and activate resolve it. com.none has none,
        // so its open answers 0.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.a")
        shadowOf(app.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.a"; name = "com.a.Main" }
        })
        val page = fixture.open("luckycatOpenApp" to mapOf("pkg_name" to "com.a"), "luckycatActivate" to mapOf("pkg_name" to "com.a"),
            "luckycatOpenAppMarket" to mapOf("pkg_name" to "com.a"), "luckycatOpenApp" to mapOf("pkg_name" to "com.none"))
        assertEquals(listOf(1, 0), page.replies("luckycatOpenApp").map { it.code() })
        // With two opens, reply reads the failing one, which carries this msg.
        assertEquals("app not installed", page.reply("luckycatOpenApp").getString("msg"))
        assertEquals(1, page.reply("luckycatActivate").code())
        assertEquals(1, page.reply("luckycatOpenAppMarket").code())
        // Starts are drained and sorted because their order isn't checked; the two launches of
        // com.a.Main sort before the market URI.
        val opened = generateSequence { started() }.map { it.component?.className ?: it.dataString.orEmpty() }.toList()
        assertEquals(listOf("com.a.Main", "com.a.Main", "market://details?id=com.a"), opened.sorted())
    }

    @Test
    fun backKeyHideViewStatusBarAndPageReadyReachTheContainer() {
        // TestContainer records each thing it is told as a string, in order.
        val container = TestContainer()
        val view = fixture.view(container)
        val page = fixture.open("luckycatAddBackKey" to mapOf(), "luckycatRemoveBackKey" to mapOf(),
            "luckycatPageReady" to mapOf("is_ready" to true), "luckycatPageReady" to mapOf("is_ready" to false),
            "luckycatHideView" to mapOf("is_hide" to true), view = view)
        // pageReady true is followed by "shown", while pageReady false reports error 90100, and
        // both calls still answer 1.
        assertEquals(listOf("backKey true", "backKey false", "ready true", "shown", "ready false", "error 90100"), container.told)
        assertEquals(listOf(1, 1), page.replies("luckycatPageReady").map { it.code() })
        assertEquals(View.GONE, view.getRealView()!!.visibility)

        // Black text sets the light status bar flag. The second set, with a colour that can't be
        // parsed, answers 0 and leaves the first call's red in place.
        val bar = fixture.open("luckycatSetStatusBar" to mapOf("text_color" to "black", "bg_color" to "#ff0000"),
            "luckycatGetStatusBarHeight" to mapOf(), "luckycatSetStatusBar" to mapOf("bg_color" to "red!"))
        val window = fixture.activity.window
        assertEquals(Color.RED, window.statusBarColor)
        assertTrue(window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        assertEquals(listOf(1, 0), bar.replies("luckycatSetStatusBar").map { it.code() })
        val resources = fixture.activity.resources
        // The height comes back in dp, truncated: 63 px at density 2.625 gives 24.
        val px = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
        assertEquals((px / resources.displayMetrics.density).toInt(), bar.reply("luckycatGetStatusBarHeight").data().getInt("status_bar_height"))
    }

    @Test
    fun saveImageToAlbum() {
        // The call with a data URL gives error_code 1, and the call with no base64Code gives -1.
        val png = "data:image/png;base64," + Base64.encodeToString(byteArrayOf(1, 2, 3), Base64.NO_WRAP)
        val page = fixture.open("luckycatSaveImageToAlbum" to mapOf("base64Code" to png), "luckycatSaveImageToAlbum" to mapOf())
        assertEquals(listOf(1, -1), page.replies("luckycatSaveImageToAlbum").map { it.data().getInt("error_code") })
    }

    @Test
    fun functionSwitchesCheckOpenAndTheSettingsList() {
        // Notifications are off, and only "a" is switched on in the settings.
        shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        LuckyCatSettingsManger.getInstance().setSettings(JSONObject("""{"function_switch": {"a": true}}"""))
        val notification = mapOf("function_name" to "notification")
        val other = mapOf("function_name" to "other")
        val page = fixture.open("luckycatCheckFunctionSwitch" to notification, "luckycatCheckFunctionSwitch" to other,
            "luckycatOpenFunctionSwitch" to notification, "luckycatOpenFunctionSwitch" to other,
            "luckycatFunctionSwitch" to mapOf("function_list" to listOf("a", "b")))
        val checks = page.replies("luckycatCheckFunctionSwitch")
        assertFalse(checks[0].data().getBoolean("is_open"))
        // An unknown function name answers with this msg. Opening it answers 0, while opening
        // notifications answers 1 and starts the notification settings screen.
        assertEquals("function not support", checks[1].getString("msg"))
        assertEquals(listOf(1, 0), page.replies("luckycatOpenFunctionSwitch").map { it.code() })
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started().action)
        val switches = page.reply("luckycatFunctionSwitch").data()
        // b is absent from function_switch, so it reads false.
        assertTrue(switches.getBoolean("a") && !switches.getBoolean("b"))
    }

    @Test
    fun mediaScreenshotAndImage() {
        // The screenshot waits for its page to say its image loaded, then replies with the saved shot.
        val page = fixture.open("luckydogScreenShot" to mapOf("schema" to "sslocal://lynx?x=1"), replies = 0)
        awaitMain { "onFirstScreen" in fixture.hook.stages }
        // Nothing reaches the page's log until another page publishes the load event.
        assertTrue(page.pageLog.isEmpty())
        fixture.open("x.publishEvent" to mapOf("eventName" to "shareImageLoadSuccess"))
        awaitMain { page.pageLog.isNotEmpty() }
        assertEquals(1, page.reply("luckydogScreenShot").code())
    }

    @Test
    fun clipboardToastQrInviteCodeShareToken() {
        val page = fixture.open("luckycatCopyToClipboard" to mapOf("content" to "code42"), "luckycatCheckClipboard" to mapOf(),
            "luckycatToast" to mapOf("text" to "hi"), "luckycatUpdateInviteCode" to mapOf("invite_code" to "INV"))
        // The check reads back what the copy put on the clipboard, and the invite code is stored
        // under self_invite_code.
        assertEquals("code42", page.reply("luckycatCheckClipboard").data().getString("content"))
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
        assertEquals("INV", SharePrefHelper.getInstance().getPref("self_invite_code", ""))
        // Scan and share answer 0 until the config gives them a result, then return it in data;
        // both results are cleared afterwards.
        assertEquals(0, call("luckycatScanCode").code())
        config.setQrScanResult("https://127.0.0.1/j")
        assertEquals("https://127.0.0.1/j", call("luckycatScanCode").data().getString("jump_url"))
        config.setQrScanResult(null)
        assertEquals(0, call("luckycatDirectShare").code())
        config.setShareChannel("wechat")
        assertEquals("wechat", call("luckycatDirectShare").data().getString("channel"))
        config.setShareChannel(null)
    }

    @Test
    fun logsReachTheEventListener() {
        val logged = mutableListOf<String>()
        // Event names are collected by this listener, and the filter below ignores any other
        // names.
        LuckyCatEvent.setEventListener(object : LuckyCatEvent.IEventListener {
            override fun onEvent(eventName: String, params: JSONObject?) { logged.add(eventName) }
        })
        fixture.open("luckycatSendAppLog" to mapOf("event_name" to "a", "params" to mapOf("x" to 1)),
            "luckycatSendLogV3s" to mapOf("events" to listOf(mapOf("event_name" to "b"), 5)))
        // b is logged even though the events list also holds the non-object 5.
        assertEquals(listOf("a", "b"), logged.filter { it == "a" || it == "b" })
        LuckyCatEvent.setEventListener(null)
    }
}
