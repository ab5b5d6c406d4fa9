/*
 * Tells the bridge container which methods to offer. getXBridge lists bridge method classes,
 * getFetchXBridge names the fetch bridge on its own, and getHighPriorityXBridges hands over ready
 * instances of the storage get and set bridges. No state is kept between calls; each call builds
 * its result anew.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.container.jsb.ILuckyCatBridgeService
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.LuckyCatAddCalendarEventXBridge
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.LuckyCatReadCalendarEventXBridge
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.LuckyCatRemoveCalendarEventXBridge

class LuckyCatBridgeServiceImpl : ILuckyCatBridgeService {

    /**
     * Returns a new MutableList on every call, so a caller that adds or removes entries changes
     * only its own copy. Entries are classes, not instances, kept in insertion order.
     * LuckyCatFetchXBridge is not added here.
     */
    override fun getXBridge(): MutableList<Class<out XBridgeMethod>> {
        val xBridgeList = mutableListOf<Class<out XBridgeMethod>>()
        // These are the two authorization bridges; each checks that its app is installed before
        // doing any work.
        xBridgeList.add(LuckyCatAuthWXMethod::class.java)
        xBridgeList.add(LuckyCatAuthAlipay::class.java)

        xBridgeList.add(LuckyCatCheckCalendarEventMethod::class.java)
        xBridgeList.add(LuckyCatDeleteCalendarEventMethod::class.java)
        // The common-params bridge copies the host's request parameters into a JSON reply.
        xBridgeList.add(LuckyCatAppCommonParamsMethod::class.java)
        xBridgeList.add(LuckyCatCheckAppsInstalledMethod::class.java)
        xBridgeList.add(LuckyCatCheckAppsInfoMethod::class.java)
        xBridgeList.add(LuckyCatActivateMethod::class.java)
        xBridgeList.add(LuckyCatSyncTimeMethod::class.java)
        xBridgeList.add(LuckyCatCheckClipboardMethod::class.java)
        xBridgeList.add(LuckyCatCopyToClipboardMethod::class.java)
        // The share-token bridge needs both an app context and a non-empty token, and replies
        // failure otherwise.
        xBridgeList.add(LuckyCatCacheShareTokenMethod::class.java)
        xBridgeList.add(LuckyCatSaveImageToAlbumMethod::class.java)
        xBridgeList.add(LuckyCatWebViewSettingsMethod::class.java)
        xBridgeList.add(LuckyCatSendRedDotMethod::class.java)
        xBridgeList.add(LuckyCatScanQrcodeMethod::class.java)
        xBridgeList.add(LuckyCatUpdateInviteCodeMethod::class.java)
        xBridgeList.add(LuckyCatSendLogMethod::class.java)
        xBridgeList.add(LuckyCatSendLogV3sMethod::class.java)
        xBridgeList.add(LuckyCatSendCustomReportMethod::class.java)
        xBridgeList.add(LuckyCatSendCustomReportsMethod::class.java)
        xBridgeList.add(LuckyCatSubscribeAppAdMethod::class.java)
        xBridgeList.add(LuckyCatRequestNetworkMethod::class.java)
        xBridgeList.add(LuckyCatIsLoginMethod::class.java)
        xBridgeList.add(LuckycatLoginMethod::class.java)
        xBridgeList.add(LuckyCatDirectShareMethod::class.java)

        // 计步 sdk start
        xBridgeList.add(LuckyCatIsStepCountSupportMethod::class.java)
        xBridgeList.add(LuckyCatTryInitPedometerSDKMethod::class.java)
        xBridgeList.add(LuckyCatRegisterStepListenerMethod::class.java)
        xBridgeList.add(LuckyCatUnregisterStepListenerMethod::class.java)
        xBridgeList.add(LuckyCatGetStepXBridgeMethod::class.java)
        // 计步 sdk end

        xBridgeList.add(LuckyCatGetStatusBarHeightMethod::class.java)
        xBridgeList.add(LuckyCatSetStatusBarMethod::class.java)
        xBridgeList.add(LuckyCatHideViewMethod::class.java)
        xBridgeList.add(LuckyCatPageReadyMethod::class.java)
        xBridgeList.add(LuckyCatCloseMethod::class.java)
        xBridgeList.add(LuckyCatToastMethod::class.java)
        xBridgeList.add(LuckyCatOpenApp::class.java)
        xBridgeList.add(LuckyCatOpenAppMarket::class.java)
        xBridgeList.add(LuckyCatPauseWebview::class.java)
        // The storage get and set bridges appear here as classes and are also returned as
        // instances by getHighPriorityXBridges.
        xBridgeList.add(LuckyCatGetStorageItemMethod::class.java)
        xBridgeList.add(LuckyCatSetStorageBridge::class.java)
        xBridgeList.add(LuckyCatRemoveStorageBridge::class.java)
        xBridgeList.add(LuckyCatGetStorageInfoMethod::class.java)

        xBridgeList.add(LuckyCatOpenMethod::class.java)
        xBridgeList.add(LuckyCatSubscribeAppAdMethod::class.java)
        xBridgeList.add(LuckyCatUnSubscribeAppAdMethod::class.java)
        xBridgeList.add(LuckyCatDownloadAppMethod::class.java)
        // The cancel-download bridge passes its JSON params straight to the download manager's
        // cancelDownloadApp.
        xBridgeList.add(LuckyCatCancelDownloadMethod::class.java)
        xBridgeList.add(LuckycatCheckPermissionMethod::class.java)
        xBridgeList.add(LuckycatApplyPermission::class.java)
        xBridgeList.add(LuckycatGetContainerIDMethod::class.java)
        xBridgeList.add(GetDeviceUniqueIdXBridge::class.java)
        // These three calendar bridges are the only entries imported from the calendar subpackage;
        // every other class resolves from this package.
        xBridgeList.add(LuckyCatAddCalendarEventXBridge::class.java)
        xBridgeList.add(LuckyCatRemoveCalendarEventXBridge::class.java)
        xBridgeList.add(LuckyCatReadCalendarEventXBridge::class.java)
        xBridgeList.add(LuckyCatGetGeckoInfoMethod::class.java)
        xBridgeList.add(LuckyCatGeckoUpdateMethod::class.java)
        xBridgeList.add(LuckycatUpdateGeckoGroupMethod::class.java)
        xBridgeList.add(LuckyCatAdXBridge::class.java)
        xBridgeList.add(LuckycatIsPageVisibleMethod::class.java)
        xBridgeList.add(LuckyCatHybridMonitorBridge::class.java)
        xBridgeList.add(LuckyCatALogBridge::class.java)
        xBridgeList.add(LuckycatSendJsError::class.java)
        xBridgeList.add(LuckyCatAddBackKeyMethod::class.java)
        xBridgeList.add(LuckyCatRemoveBackKeyBridge::class.java)
        xBridgeList.add(LuckyCatCheckFunctionSwitchMethod::class.java)
        xBridgeList.add(LuckyCatFunctionSwitchXBridge::class.java)
        xBridgeList.add(LuckyCatOpenFunctionSwitchMethod::class.java)
        xBridgeList.add(LuckyCatScreenInfoXBridge::class.java)
        xBridgeList.add(LuckydogScreenshotMethod::class.java)
        xBridgeList.add(LuckyCatStartTimeXBridge::class.java)
        xBridgeList.add(SaveMediaToPhotosAlbumXBridge::class.java)
        xBridgeList.add(LuckyCatIsListeningXBridge::class.java)
        xBridgeList.add(LuckycatReloadUrlMethod::class.java)
        xBridgeList.add(PublishEventXBridgeMethod::class.java)

        return xBridgeList
    }

    /**
     * Kept apart from getXBridge: LuckyCatFetchXBridge is supplied only here, as a single class.
     */
    override fun getFetchXBridge() = LuckyCatFetchXBridge::class.java

    /**
     * Returns freshly constructed instances on each call rather than classes. Both types are also
     * in getXBridge's list, so the same two bridges are supplied through two paths.
     */
    override fun getHighPriorityXBridges(): List<XBridgeMethod> {
        return listOf(LuckyCatGetStorageItemMethod(), LuckyCatSetStorageBridge())
    }
}
