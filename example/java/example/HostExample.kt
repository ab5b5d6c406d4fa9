package example

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import com.bytedance.ies.bullet.lynx.LynxKitService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.api.model.LuckyCatListenConfig
import com.bytedance.ug.sdk.luckycat.api.view.ILuckyCatViewResourceConfig
import com.bytedance.ug.sdk.luckycat.container.preload.LuckycatPreloadStrategy
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PageHook
import com.bytedance.ug.sdk.luckycat.impl.download.LuckyCatAppDownloadManager
import com.bytedance.ug.sdk.luckycat.impl.lynx.CloseType
import com.bytedance.ug.sdk.luckycat.impl.lynx.IContainerIDView
import com.bytedance.ug.sdk.luckycat.impl.lynx.ILuckyCatViewContainer
import com.bytedance.ug.sdk.luckycat.impl.lynx.LuckyCatContainerIDManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.lynx.LuckyCatLynxImpl
import com.bytedance.ug.sdk.luckycat.lynx.service.preload.ILuckyCatPreLoadService
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.goldbooster_api.ILuckyCatLynxService
import com.ss.android.ugc.aweme.luckycat.SpiPluginBinder
import com.lynx.tasm.LynxView
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import localdevice.CalendarProvider
import localserver.GeckoCheckHandler
import localserver.LocalServer
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part, run under Robolectric as the host: it sets up the SDK from a config file, binds the
 * plug-in, starts the local server, opens a page view in an Activity, loads the page URL and prints
 * every bridge reply and page event. Run: mvn -q -Pexample test -Dpage=URL -Dconfig=FILE
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        val config = JSONObject(File(System.getProperty("config", "example/config.json")).readText())
        val page = System.getProperty("page", "http://127.0.0.1:${config.getInt("server_port")}/page.json")

        // The SDK's config and settings, as the host gives them.
        LuckyCatConfigManager.getInstance().apply {
            appContext = RuntimeEnvironment.getApplication()
            isDebug = config.optBoolean("debug")
            deviceId = config.optString("device_id")
            isLogin = config.optBoolean("login")
            setAppInfo(config.optString("aid"), config.optString("app_name"), config.optString("version_name"))
            // The host's services: what each answers; a key left out makes it fail.
            setQrScanResult(config.optString("qr_scan_result", null))
            setShareChannel(config.optString("share_channel", null))
            setAdResult(config.optJSONObject("ad_result"))
            setAuthResult(config.optJSONObject("auth_result"))
            setPedometerSupport(config.optBoolean("pedometer_support"))
            setStepCount(config.optInt("step_count"))
            luckyCatListenConfig = LuckyCatListenConfig(config.optBoolean("listening"))
            isAutoDownloadAppInMarket = config.optBoolean("auto_download_app_in_market")
            if (config.optBoolean("app_download")) {
                setAppDownloadManagerCreator { LuckyCatAppDownloadManager(it) }
            }
        }
        LuckyCatSettingsManger.getInstance().setSettings(config.optJSONObject("settings"))

        // The device: the permissions granted, its calendar, the apps installed (package name to version).
        val app = RuntimeEnvironment.getApplication()
        val permissions = config.optJSONArray("permissions")
        (0 until (permissions?.length() ?: 0)).forEach { shadowOf(app).grantPermissions(permissions!!.getString(it)) }
        if (config.optBoolean("calendar")) {
            Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        }
        val apps = config.optJSONObject("installed_apps")
        apps?.keys()?.forEach { name ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name; versionName = apps.getString(name) })
        }

        // The host's servers, on this machine: the folder's files, and the Gecko check.
        val root = File(config.getString("server_root"))
        val server = LocalServer(root, config.getInt("server_port")).start()
        server.route("/gecko/", GeckoCheckHandler(File(root, "gecko")))
        val hosts = config.optJSONArray("server_hosts")
        System.setProperty("ttnet.hosts", (0 until (hosts?.length() ?: 0)).joinToString(";") {
            hosts!!.getString(it) + "=127.0.0.1:" + server.port
        })

        // The host's Lynx kit, then the plug-in: bind it and init its Lynx environment, then the SDK.
        ServiceCenter.instance().bind(ILynxKitService::class.java, LynxKitService { _, _ -> error("the host shows no pages here") })
        SpiPluginBinder().bindPluginSpi()
        ServiceManager.get().getService(ILuckyCatLynxService::class.java).initLynxEnv()
        LuckyCatSDK.init()

        // A container Activity with the plug-in's page view.
        val controller = Robolectric.buildActivity(Activity::class.java).create()
        val activity = controller.get()
        val container = object : ILuckyCatViewContainer {
            override fun getContainerID() = "example"
        }
        val resources = ILuckyCatViewResourceConfig { null }
        val view = LuckyCatLynxImpl().createLynxView(activity, container, resources, null, PageHook(),
            LuckyCatLynxImpl.LuckyCatLynxParams())
        // The host preloads the campaign's images through the preload service that the page view set up.
        val preload = config.optJSONArray("preload")
        val preloaded = CountDownLatch(preload?.length() ?: 0)
        (0 until (preload?.length() ?: 0)).forEach {
            ServiceCenter.instance().get("luckycat", ILuckyCatPreLoadService::class.java)!!
                .preload(preload!!.getString(it), LuckycatPreloadStrategy()) { _, _ -> preloaded.countDown() }
        }
        preloaded.await(10, TimeUnit.SECONDS)
        activity.setContentView(view.getRealView())
        // The container registers itself by its id, so that the page can close it and reach it with events.
        LuckyCatContainerIDManager.addContainerIDView(container.getContainerID(), object : IContainerIDView {
            override fun getLuckyCatView() = view
            override fun close(closeType: CloseType) {
                println("container closed $closeType")
                activity.finish()
            }
        })
        controller.start().resume().visible()
        view.loadUrl(page)
        view.onShow()

        // Let the page's calls run, printing what the page gets.
        println("page $page")
        val lynxView = findLynxView(view.getRealView())
        var printed = 0
        fun run(ms: Long) {
            val end = System.currentTimeMillis() + ms
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                lynxView?.pageLog?.drop(printed)?.forEach { println(it); printed++ }
                Thread.sleep(20)
            }
        }
        run(config.optLong("run_ms", 3000))
        // The user leaves the app and comes back.
        controller.pause().stop()
        controller.start().resume()
        run(200)
        LuckyCatContainerIDManager.removeContainerIDView(container.getContainerID())
        view.destroy()
        server.stop()
    }

    private fun findLynxView(view: View?): LynxView? = when (view) {
        is LynxView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findLynxView(view.getChildAt(it)) }
        else -> null
    }
}
