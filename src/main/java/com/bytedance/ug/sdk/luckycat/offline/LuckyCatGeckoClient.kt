/*
 * Wraps one GeckoClient per access key to fetch offline packages, track update requests in flight,
 * and map page URLs to downloaded files. Each update entry point first calls initGeckoClient,
 * which builds the client lazily. If that fails, mClient stays null, no request is sent, and the
 * method still returns true. A finished update notifies the preload and prefetch services, and the
 * group variant also reports local channel versions to Monitor. URL lookup pulls a channel and
 * relative path out of the URL path using the configured prefixes, then returns the file only if
 * it exists inside that channel's directory.
 */
package com.bytedance.ug.sdk.luckycat.offline

import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.bytedance.geckox.GeckoClient
import com.bytedance.geckox.GeckoConfig
import com.bytedance.geckox.GeckoGlobalManager
import com.bytedance.geckox.OptionCheckUpdateParams
import com.bytedance.geckox.listener.GeckoUpdateListener
import com.bytedance.geckox.model.CheckRequestBodyModel
import com.bytedance.geckox.model.LocalPackageModel
import com.bytedance.geckox.utils.ResLoadUtils
import com.bytedance.ies.bullet.core.device.BulletDeviceUtils
import com.bytedance.ug.sdk.luckycat.container.prefetch.ILuckyCatPrefetchService
import com.bytedance.ug.sdk.luckycat.container.preload.IPreloadService
import com.bytedance.ug.sdk.luckycat.debug.manager.DebugManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.impl.model.Monitor
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.impl.utils.LuckyCatGeckoHelper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.LuckyCatVersionUtils
import com.bytedance.ug.sdk.service.UgServiceMgr

import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern

import org.json.JSONObject

private const val TAG = "LuckyCatGeckoClient"

/**
 * did becomes the client's device id. configInfo supplies the update priority and the offline URL
 * prefixes.
 */
class LuckyCatGeckoClient(
    private val did: String,
    val accessKey: String,
    private val configInfo: LuckyCatGeckoConfigInfo
) : ILuckyCatGeckoClient {

    /**
     * Stays null until initGeckoClient succeeds, so every later call retries creation after a
     * failure.
     */
    private var mClient: GeckoClient? = null
    /**
     * Counts update requests in flight, and isUpdating reports whether it is above zero. It is
     * incremented only when the global switch reads as enabled and decremented in onUpdateFinish.
     */
    val mIsUpdateCnt = AtomicInteger(0)
    /**
     * Serves WebView interception for the same access key as the update calls.
     */
    private val mWebOffline = LuckyCatOfflineCacheManager(accessKey = accessKey)

    override fun tryUpdate(group: String): Boolean {
        initGeckoClient()
        mClient?.run {
            logAndALog("start update gecko")

            // If reading the global switch throws, it counts as enabled, so the counter is still
            // incremented.
            val isGeckoEnable = runCatching { GeckoGlobalManager.inst().isGeckoEnable }.getOrDefault(true)
            if(isGeckoEnable) {
                mIsUpdateCnt.incrementAndGet()
            }

            // The same listener serves both the prioritized call and the fallback, so either path
            // reports completion the same way.
            val listener = object : GeckoUpdateListener() {
                override fun onUpdateFinish() {
                    super.onUpdateFinish()
                    mIsUpdateCnt.decrementAndGet()
                    logAndALog("gecko update finished")
                    doOnUpdateFinish()
                    // Turns the local channel list into a channel-to-version map; for example
                    // [("home", 12)] becomes monitorExtra {"home": 12}. A null list gives an empty
                    // map.
                    val map = getAllChannelAndVersions()?.map { pair ->
                        pair.first to pair.second
                    }?.toMap() ?: emptyMap()
                    val monitorLog = JSONObject()
                    monitorLog.put("access_key", accessKey)
                    val monitorExtra = JSONObject()
                    for (entry in map) {
                        monitorExtra.put(entry.key, entry.value)
                    }
                    Monitor.onMonitorEvent(
                        "ug_sdk_luckycat_gecko_version",
                        0, null, monitorLog,
                        monitorExtra,
                        null
                    )
                    ALog.i(TAG, "ug_sdk_luckycat_gecko_version $monitorLog")
                }
            }
            val priority = configInfo.priority

            // Plain group update without priority or custom params. If it throws, it undoes this
            // call's increment so isUpdating does not stay true, and the failure is swallowed.
            fun safeCheckUpdateMulti(){
                runCatching { this.checkUpdateMulti(group, listener) }.onFailure {
                    if (isGeckoEnable) {
                        mIsUpdateCnt.decrementAndGet()
                    }
                }
            }
            ALog.i(TAG, "gecko priority = $priority")
            // A negative priority skips the options call. If the options call throws, the plain
            // call is tried next and reuses the same counter increment.
            if (priority >= 0 ) {
                try {
                    this.checkUpdateMulti(
                        group, null, OptionCheckUpdateParams()
                            .setListener(listener)
                            .setChannelUpdatePriority(priority)
                            .setCustomParam(customParams)
                    )
                } catch (e: Throwable) {
                    safeCheckUpdateMulti()
                }
            } else {
                safeCheckUpdateMulti()
            }
        }
        // Reached even when mClient is null and no update was requested.
        DebugManager.checkSuccess("gecko_update")
        ALog.i(TAG, "tryUpdate group: $group, $mClient")
        return true
    }

    /**
     * Runs after every finished update; a service that is not registered is skipped.
     */
    private fun doOnUpdateFinish() {
        val preloadService: IPreloadService? = UgServiceMgr.get(IPreloadService::class.java)
        if (preloadService != null) {
            preloadService.geckoUpdate()
        }
        val luckyCatPrefetchService: ILuckyCatPrefetchService? = UgServiceMgr.get(ILuckyCatPrefetchService::class.java)
        luckyCatPrefetchService?.onGeckoUpdate(JSONObject())
    }

    /**
     * 指定channel更新gecko离线内容
     */
    override fun tryUpdate(channels: List<String>, isForce: Boolean, listener: IGeckoUpdateListener?): Boolean {
        Logger.d(TAG, "try update gecko info")
        initGeckoClient()
        // Targets only this access key, with one TargetChannel per name in order; for example
        // ["a", "b"] gives {accessKey: [a, b]}.
        val channelsByKey = mutableMapOf<String, List<CheckRequestBodyModel.TargetChannel>>()
        val targetChannels = mutableListOf<CheckRequestBodyModel.TargetChannel>()
        channels.forEach { channel ->
            targetChannels.add(CheckRequestBodyModel.TargetChannel().apply {
                channelName = channel
            })
        }
        channelsByKey[accessKey] = targetChannels
        mClient?.run {
            logAndALog("start update gecko")
            val isGeckoEnable  = runCatching { GeckoGlobalManager.inst().isGeckoEnable }.getOrDefault(true)

            if(isGeckoEnable){
                mIsUpdateCnt.incrementAndGet()
            }
            try {
                // Uses the "default" group, narrowed to the listed channels and carrying
                // customParams.
                this.checkUpdateMulti("default", customParams, channelsByKey, object : GeckoUpdateListener() {
                    override fun onUpdateFinish() {
                        super.onUpdateFinish()
                        mIsUpdateCnt.decrementAndGet()
                        logAndALog("gecko update finished")
                        doOnUpdateFinish()
                        listener?.onUpdateFinish()
                    }

                    // Forwarded to the caller only when the package model is non-null.
                    override fun onLocalNewestVersion(localPackage: LocalPackageModel?) {
                        super.onLocalNewestVersion(localPackage)
                        logAndALog("onLocalNewestVersion. ${localPackage?.channel} ${localPackage?.latestVersion}")
                        localPackage?.run {
                            listener?.onLocalNewestVersion(channel, latestVersion)
                        }
                    }
                })
            } catch (e: Exception) {
                if(isGeckoEnable) {
                    mIsUpdateCnt.decrementAndGet()
                }
                throw e
            }

        }
        DebugManager.checkSuccess("gecko_update")
        ALog.i(TAG, "tryUpdate channels: ${channels.joinToString()}")
        return true
    }

    fun tryDelete(channels: List<String>): Boolean {
        DebugManager.checkSuccess("gecko_delete")
        initGeckoClient()
        ALog.i(TAG, "tryDelete channels: ${channels.joinToString()}")
        return true
    }

    /**
     * Reads the local package directory for this access key and needs no client.
     */
    override fun getAllChannelAndVersions(): List<Pair<String, Long>> {
        return ResLoadUtils.getAllLocalChannels(File(LuckyCatGeckoHelper.getGeckoBaseDir()), accessKey)
    }

    /**
     * Returns "" when channel or accessKey is empty or no local version exists. Otherwise it
     * returns the number as text, for example 42 becomes "42".
     */
    override fun getGeckoChannelVersion(channel: String): String {
        initGeckoClient()
        if (TextUtils.isEmpty(channel)) {
            return ""
        }

        if (TextUtils.isEmpty(accessKey)) {
            return ""
        }

        val assetsVersion = ResLoadUtils.getLatestChannelVersion(File(LuckyCatGeckoHelper.getGeckoBaseDir()), accessKey, channel)?.toString() ?: ""

        if (TextUtils.isEmpty(assetsVersion)) {
            return ""
        }

        return assetsVersion
    }

    /**
     * gecko 下发配置的信息，例如prefix
     */
    fun getGeckoConfigInfo(channels: List<String>): LuckyCatGeckoConfigInfo {
        return configInfo
    }

    /**
     * 初始化gecko
     */
    private fun initGeckoClient() {
        // The early return keeps a single client per instance once creation has succeeded.
        try {
            if (mClient != null) {
                return
            }

            val appInfo = LuckyCatConfigManager.getInstance().getAppInfo()
            val context = LuckyCatConfigManager.getInstance().getAppContext()
            val appId = LuckyCatConfigManager.getInstance().getAppId()

            // Without a context no client is built, and mClient stays null for the next attempt.
            if (context == null) {
                DebugManager.checkFail("gecko_init", 100001, "context、 appId or deviceId is null")
                return
            }
            // Uses the same key for requests and local lookup, and the same base directory that
            // path lookups read. A missing versionName falls back to "0.0.0".
            val geckoConfig = GeckoConfig.Builder(context).accessKey(arrayOf(accessKey))
                .appId(appId).deviceId(did).host("gecko.example").appVersion(appInfo?.versionName ?: "0.0.0")
                .resRootDir(File(LuckyCatGeckoHelper.getGeckoBaseDir())).allLocalAccessKeys(arrayOf(accessKey)).netStack(
                    GeckoNetworkImpl()
                ).setEnableSync(true).build()

            mClient = GeckoClient.create(geckoConfig)
            DebugManager.checkSuccess("gecko_init")

        } catch (e: Exception) {
            Logger.e("initNormalGeckoClient() error: ${e.localizedMessage}")
            ALog.e(TAG, "initNormalGeckoClient() error: ${e.localizedMessage}")
            DebugManager.checkFail("gecko_init", 100005, "initNormalGeckoClient() error: ${e.localizedMessage}")
        }
    }

    /**
     * Rebuilt on every read so settings changes take effect. For example, with both flags on a
     * 32-bit device it gives {accessKey: {lucky_sdk_version: <version>, is_build_32: 1}}.
     */
    private val customParams: Map<String, Map<String, Any>>
        get() {
            val params = mutableMapOf<String, Any>()
            if (LuckyCatSettingsManger.getInstance().enableGeckoRegister()) {
                params["lucky_sdk_version"] = LuckyCatVersionUtils.getLuckyCatSdkShortVersionName()
            }
            if (LuckyCatSettingsManger.getInstance().enableGeckoPassIsBuild32()) {
                params["is_build_32"] = if (BulletDeviceUtils.is32()) 1 else 0
            }
            return mutableMapOf(accessKey to params)
        }

    companion object {
        /**
         * Group 2 is the first path segment after the prefix, taken as the channel. Group 3 is the
         * rest up to any '?', taken as the relative path.
         */
        const val GECKO_PATH_CHANNEL_PATTERN = "(([^/]+)/([^?]*))"
    }

    /**
     * Trace: prefix "/p" and path "/p/home/js/a.js" give the regex "/p/(([^/]+)/([^?]*))", so
     * channel is "home" and relativePath is "js/a.js". Each prefix is used as an unanchored regex,
     * and the first one that matches wins.
     */
    fun getGeckoOfflinePath(url: String): String? {
        if (TextUtils.isEmpty(url)) {
            Logger.d("luckycat_offline", "get gecko offline path url $url")
            return null
        }
        val uri = Uri.parse(url)
        val path = uri.path ?: ""

        if (TextUtils.isEmpty(path)) {
            Logger.d("luckycat_offline", "url $url path $path is null")
            return null
        }

        val prefixList = configInfo.getOfflinePrefix() ?: arrayListOf()
        if (prefixList.isEmpty()) {
            Logger.d("luckycat_offline", "prefix list is null")
            return null
        }

        var channel: String? = null
        var relativePath: String? = null
        for (prefix in prefixList) {
            if (TextUtils.isEmpty(prefix)) {
                continue
            }
            val matcher = Pattern.compile(prefix + "/" + GECKO_PATH_CHANNEL_PATTERN).matcher(path)
            // The count is 3 only when the prefix adds no capturing groups of its own, so such
            // prefixes never match.
            if (matcher.find() && matcher.groupCount() == 3) {
                channel = matcher.group(2)
                relativePath = matcher.group(3)
                break
            }
        }

        // A path that ends right after the channel, like "/p/home/", leaves relativePath empty and
        // returns null.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(relativePath)) {
            return null
        }

        val dirPath = LuckyCatGeckoHelper.getGeckoBaseDir()
        if (dirPath.isNullOrBlank()) {
            Logger.d("luckycat_offline", "offline dir is null or blank")
            return null
        }

        // An empty result means there is no local package for the channel.
        val channelDir = ResLoadUtils.getChannelPath(File(dirPath), accessKey, channel)
        if (TextUtils.isEmpty(channelDir)) {
            return null
        }

        // relativePath may contain ".." segments, so the resolved file is checked to stay under
        // channelDir.
        val resultFile = File(channelDir, relativePath)
        if (!isInsideDir(File(channelDir), resultFile)) {
            Logger.d("luckycat_offline", "url $url path $path is outside channel dir")
            return null
        }

        return if (resultFile.exists()) {
            resultFile.absolutePath
        } else {
            null
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks. Appending the separator keeps "/x/ch" from
     * matching "/x/ch2" and rejects the base directory itself. Any IO error gives false.
     */
    private fun isInsideDir(baseDir: File, file: File): Boolean {
        return runCatching {
            val basePath = baseDir.canonicalPath
            val filePath = file.canonicalPath
            filePath.startsWith(basePath + File.separator)
        }.getOrDefault(false)
    }

    fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return mWebOffline.shouldInterceptRequest(view, url)
    }

    /**
     * True while any counted update has not yet reached onUpdateFinish.
     */
    override fun isUpdating(): Boolean {
        return mIsUpdateCnt.get() > 0
    }

}
