/*
 * Sets up Lynx for the luckycat bid once per process. init is synchronized and the volatile inited
 * flag is set only after every step has run, so repeated or concurrent calls do the work at most
 * once. A missing app context logs and returns, leaving a later call free to retry.
 */
package com.bytedance.ug.sdk.luckycat.lynx

import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoaderConfig
import com.bytedance.ies.bullet.lynx.LynxKitService
import com.bytedance.ies.bullet.service.base.api.BaseServiceContext
import com.bytedance.ies.bullet.service.base.api.BaseServiceToken
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.lynx.optimizer.BridgeRegistrar
import com.bytedance.ug.sdk.luckycat.lynx.service.preload.ILuckyCatPreLoadService
import com.bytedance.ug.sdk.luckycat.lynx.service.preload.LuckyCatPreloadManager
import com.bytedance.ug.sdk.luckycat.lynx.ui.LuckyCatLynxDelegate
import com.bytedance.ug.sdk.luckycat.lynx.utils.GeckoDirUtils
import com.bytedance.ug.sdk.luckycat.lynx.utils.LynxAppStatusNotifier

object LuckyCatLynx {
    private const val BID = "luckycat"
    private const val TAG = "LuckyCatLynx"

    /**
     * Never reset once true, and set only at the very end of init.
     */
    @Volatile
    private var inited = false

    /**
     * Sets up, once, the Lynx kit of bid "luckycat" with the project's delegate, the bid's resource
     * loader over the gecko dir, and the preload service; bridges are preloaded in the background. Needs the app context.
     */
    @Synchronized
    fun init() {
        // Because the flag is set last, a run that returned early, or threw, leaves it false.
        if (inited) {
            return
        }
        val configManager = LuckyCatConfigManager.getInstance()
        val context = configManager.appContext
        if (context == null) {
            ALog.e(TAG, "init lynx failed: no app context")
            return
        }
        ResourceLoader.register(BID, ResourceLoaderConfig(GeckoDirUtils.getGeckoBaseDir(context), context.cacheDir))
        // Each view the kit makes gets a LuckyCatLynxDelegate built from the service and token
        // passed in.
        val kitService = LynxKitService { service, token -> LuckyCatLynxDelegate(service, token) }
        ServiceCenter.instance().bind(BID, ILynxKitService::class.java, kitService)
        // The token carries the bid, the app context and the debug flag from the config manager.
        kitService.initKit(BaseServiceToken(BID, BaseServiceContext(context, configManager.isDebug)))
        // The preload service is bound only when LuckyCatPreloadManager returns one; a null leaves
        // none bound.
        LuckyCatPreloadManager.getPreloadService()?.let {
            ServiceCenter.instance().bind(BID, ILuckyCatPreLoadService::class.java, it)
        }
        LynxAppStatusNotifier.init()
        BridgeRegistrar.preloadBridges(context)
        // Mirrored on the config manager, and set only after every step above has run.
        configManager.isLynxInited = true
        inited = true
        ALog.i(TAG, "init lynx finished")
    }
}
