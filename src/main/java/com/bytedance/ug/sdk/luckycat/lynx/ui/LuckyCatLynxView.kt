/*
 * Hosts a Lynx page inside a FrameLayout root and manages loading and retry UI through an optional
 * error view. Each loadUrl call schedules two delayed messages on a main-looper handler. One marks
 * the load as failed after the auto-retry interval, so the next onShow reloads through the
 * container. The other swaps a still-visible loading view for a retry view after the load timeout.
 * The inner LynxViewClient cancels both messages on onLoadSuccess, shows the retry view for
 * certain error codes, and can delete the cached resource for codes listed in settings.
 */
package com.bytedance.ug.sdk.luckycat.lynx.ui

import android.app.Activity
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.lynx.LynxRenderCallback
import com.bytedance.ies.bullet.service.base.ResourceInfo
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ug.sdk.luckycat.api.view.IErrorView
import com.bytedance.ug.sdk.luckycat.api.view.ILuckyCatViewResourceConfig
import com.bytedance.ug.sdk.luckycat.container.prefetch.ILuckyCatPrefetchService
import com.bytedance.ug.sdk.luckycat.container.preload.LuckycatPreloadStrategy
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PageHook
import com.bytedance.ug.sdk.luckycat.impl.lynx.ILuckyCatViewContainer
import com.bytedance.ug.sdk.luckycat.impl.lynx.LuckyCatLynxTransparentActivity
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.impl.model.PageLoadReason
import com.bytedance.ug.sdk.luckycat.impl.network.thread.TTExecutors
import com.bytedance.ug.sdk.luckycat.impl.tiger.widget.ITigerErrorView
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.lynx.LuckyCatLynxImpl.LuckyCatLynxParams
import com.bytedance.ug.sdk.luckycat.lynx.service.preload.ILuckyCatPreLoadService
import com.bytedance.ug.sdk.luckycat.lynx.utils.LynxAppStatusNotifier
import com.bytedance.ug.sdk.luckycat.lynx.utils.UiTaskUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.WeakHandler
import com.bytedance.ug.sdk.service.UgServiceMgr
import com.lynx.tasm.LynxError
import com.lynx.tasm.LynxViewClient
import com.lynx.tasm.behavior.ImageInterceptor
import com.ss.android.ugc.route_monitor.impl.ViewEventTracker
import javax.xml.transform.Transformer
import android.content.Context

/**
 * Implements WeakHandler.IHandler so that messages posted to mainHandler are dispatched back to
 * handleMsg.
 */
class LuckyCatLynxView(
    activity: Activity,
    container: ILuckyCatViewContainer,
    resourceConfig: ILuckyCatViewResourceConfig,
    val errorView: IErrorView?,
    val pageHook: PageHook,
    params: LuckyCatLynxParams
):BaseLuckyCatLynxView(activity, container, resourceConfig, params), WeakHandler.IHandler {

    /**
     * The MSG values are the Message.what codes that handleMsg switches on.
     */
    companion object {
        const val LYNX_VIEW_INDEX = 0
        const val MSG_ENABLE_AUTO_RETRY = 1
        const val MSG_LOAD_TIMEOUT = 2
        /**
         * These two values are floors: configured intervals or timeouts below them are raised to
         * them.
         */
        const val MIN_AUTO_RETRY_INTERVAL = 20000L //mills
        const val MIN_LOAD_TIMEOUT = 20000L
    }

    private val TAG = "LuckyCatLynxView"
    private var mRootView: FrameLayout? = null
    private var luckyCatLynxClient = LuckyCatLynxClient()
    /**
     * Starts true, so tryAutoReload does nothing until a timed load has passed its auto-retry
     * interval. It is cleared only by MSG_ENABLE_AUTO_RETRY, and reset by loadUrl and
     * onLoadSuccess.
     */
    private var loadSucceed = true
    /**
     * Bound to the main looper, so handleMsg and the error-view changes it makes run on the UI
     * thread.
     */
    private var mainHandler = WeakHandler(Looper.getMainLooper(), this)

    /**
     * Order matters: the root must exist before initLynxView, because the Lynx view is added into
     * mRootView and is silently left unattached if the root is null.
     */
    fun initView() {
        initRootView()
        initLynxView()
        initLoadingView()
    }

    override fun destroy() {
        super.destroy()
        LynxAppStatusNotifier.unbindView(this)
        // Dropping every pending message keeps the retry flag and the timeout retry view from
        // firing after destroy.
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun initRootView() {
        mRootView = FrameLayout(activity)
    }

    private fun initLynxView() {
        createLynxView()
        realLynxView?.let {
            Logger.d("luckycat_lynx", "add real lynx view")
            it.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            mRootView?.let { root ->
                root.addView(it, LYNX_VIEW_INDEX)
            }
        }
    }

    private fun initLoadingView() {
        // With no error view, for example in a transparent popup activity, no close or retry
        // handling is installed.
        errorView?.let { errView ->
            errView.setOnCloseClickListener { view ->
                ViewEventTracker.onViewClick(view)
                ViewEventTracker.onViewClick(view)
                activity.finish()
            }
            errView.setOnRetryClickListener { view ->
                ViewEventTracker.onViewClick(view)
                ViewEventTracker.onViewClick(view)
                errView.dismissRetryView()
                // The tag holds the code stored by onReceivedError; -2 is reported when the tag is
                // unset or not an Int.
                val errorCode = errView.view?.tag as? Int ?: -2
                pageHook.errorPageClick(errorCode)

                // Manual retries go through the container rather than calling loadUrl directly, so
                // the page-load start reason and the Lynx init state are reported first.
                loadUrlByContainer(PageLoadReason.MANUAL_RETRY)
            }
        }
    }

    override fun loadUrl(url: String) {
        loadSucceed = true
        mainHandler.removeMessages(MSG_ENABLE_AUTO_RETRY)
        // The interval comes from getAutoRetryInterval, e.g. 5000 becomes 20000. If onLoadSuccess
        // has not removed this message by then, loadSucceed turns false.
        mainHandler.sendEmptyMessageDelayed(MSG_ENABLE_AUTO_RETRY, getAutoRetryInterval())
        // The loading view is only shown if it is not already visible, so pageHook.showLoading is
        // not reported twice for one spinner.
        if (errorView != null && !errorView.isShowLoadingView) {
            errorView.showLoadingView()
            pageHook.showLoading()
        }
        errorView?.dismissRetryView()
        // 提前cdn preload
        val preloadService = ServiceCenter.instance().get(
                "luckycat",
                ILuckyCatPreLoadService::class.java)
        // The preload result is only logged; the load below does not wait for it.
        preloadService?.let {
            it.preload(url, LuckycatPreloadStrategy()) { success, code ->
                Logger.d("luckycat_lynx", "success: $success , code : $code")
            }
        }
        // 提前cdn preload
        // The page's configured requests are prefetched with its load.
        UgServiceMgr.get(ILuckyCatPrefetchService::class.java)?.preFetch(url, null)
        // 计时开始
        if (enableLoadTimeout()) {
            // Removing before sending keeps a single timeout pending, so a repeated load restarts
            // the countdown instead of stacking timers.
            mainHandler.removeMessages(MSG_LOAD_TIMEOUT)
            mainHandler.sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, getLoadTimeout())
        }
        // 计时开始
        pageHook.loadUrl(url)
        ALog.i("LuckycatContainer", "real load url $url")
        super.loadUrl(url)
    }

    override fun onShow() {
        LynxAppStatusNotifier.bindView(this)

        ALog.i(TAG, "onShow  $this")
        super.onShow()
        // Runs after super.onShow, and only reloads when auto retry is enabled and the last load
        // was flagged as failed.
        tryAutoReload()
    }

    override fun onHide() {
        ALog.i(TAG, "onHide $this")
        super.onHide()
        LynxAppStatusNotifier.init()
    }

    override fun getRealView(): View? {
        return mRootView
    }

    override fun getLynxClient(): LynxViewClient {
        return luckyCatLynxClient
    }

    /**
     * True only when no error view exists and the host is the transparent activity;
     * onReceivedError finishes such popups instead of showing a retry view.
     */
    fun isPopupActivity(): Boolean {
        return errorView == null && activity is LuckyCatLynxTransparentActivity
    }

    fun finishActivity() {
        // The guard avoids calling finish on an activity that is already finishing, such as when
        // several errors arrive.
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    private fun tryAutoReload() {
        if (!container.enableAutoRetry()) {
            Logger.d("luckycat_lynx", "disable auto reload")
            return
        }
        // Returning to a page whose load is still within its interval, or has succeeded, does not
        // trigger a reload.
        if (loadSucceed) {
            return
        }
        loadUrlByContainer(PageLoadReason.KEEP_LIVE_RETRY)
    }

    override fun handleMsg(msg: Message?) {
        when (msg?.what) {
            MSG_ENABLE_AUTO_RETRY -> {
                Logger.d("luckycat_lynx", "load lynx failed")
                ALog.i("LuckycatContainer", "MSG_ENABLE_AUTO_RETRY")
                // Only sets the flag; the actual reload waits for the next onShow via
                // tryAutoReload.
                loadSucceed = false
            }
            MSG_LOAD_TIMEOUT -> {
                Logger.d("luckycat_lynx", "load lynx page timeout")
                ALog.i("LuckycatContainer", "加载url timeout")

                // onLoadSuccess removes this message, so it arrives only for a load that has not
                // succeeded, whatever the auto retry interval is.
                errorView?.let {
                    // Acts only if loading is still visible. If onFirstScreen dismissed it, or an
                    // error already showed the retry view, nothing changes; otherwise the error is
                    // reported with code 90071.
                    if (it.isShowLoadingView) {
                        Logger.d("luckycat_lynx", "load lynx page timeout, show retry view")
                        it.dismissLoadingView()
                        pageHook.dismissLoading("time_out")
                        if (it is ITigerErrorView) {
                            it.showRetryView(
                                "${getLoadTimeout()}" +
                                        "ms内没有回调LynxViewClient#onLoadSuccess, 所以timeout了."
                            )
                        } else {
                            it.showRetryView()
                        }
                        pageHook.errorPageShow(90071, "loading_url_time_out")
                    }
                }
                mainHandler.removeMessages(MSG_LOAD_TIMEOUT)
            }
        }

    }

    private fun getAutoRetryInterval(): Long {
        // Floors the value at MIN_AUTO_RETRY_INTERVAL: 5000 gives 20000, while 30000 stays 30000.
        val interval = container.extra.getLong("auto_retry_interval")
        return if (interval < MIN_AUTO_RETRY_INTERVAL) {
            MIN_AUTO_RETRY_INTERVAL
        } else {
            interval
        }
    }

    private fun enableLoadTimeout(): Boolean {
        // Timeouts are on unless the container extra explicitly sets this key to false.
        return container.extra.getBoolean("enable_load_timeout", true)
    }

    private fun getLoadTimeout(): Long {
        // Same floor rule: 1000 gives 20000, while 45000 stays 45000.
        val timeout = container.extra.getLong("load_timeout")
        return if (timeout < MIN_LOAD_TIMEOUT) {
            MIN_LOAD_TIMEOUT
        } else {
            timeout
        }
    }

    internal fun loadUrlByContainer(reason: PageLoadReason) {
        // url here is the page URL held by the base view, not a parameter.
        pageHook.pageLoadStart(url, reason)
        val isInit = LuckyCatConfigManager.getInstance().isLynxInited
        pageHook.tryInitLynx(isInit)
        container.loadUrl(reason)
    }


    internal fun tryDeleteBadResource(errorCode: Int) {
        // A linear scan of the configured code array; an error code not in it leaves the cache
        // untouched.
        val lynxBadResourceCode = LuckyCatSettingsManger.getInstance().lynxBadResourceCode
        val length = lynxBadResourceCode.length()
        var isMatch = false
        for (i in 0 until length) {
            if (lynxBadResourceCode.optInt(i) == errorCode) {
                isMatch = true
                break
            }
        }
        if (!isMatch) {
            return
        }

        // Deletion needs the resource config dependency and a cached ResourceInfo under
        // "resource_info". It runs on the normal executor, so the UI thread that called this does
        // not block on it.
        serviceContext?.getDependency(ILuckyCatViewResourceConfig::class.java)?.let {
            val resourceInfo = it.getCache("resource_info")
            if (resourceInfo is ResourceInfo) {
                TTExecutors.getNormalExecutor().submit(Runnable {
                    ResourceLoader.with("luckycat")?.deleteResource(resourceInfo)
                })
            }

        }

    }

    /**
     * An inner class, so its callbacks read and write the outer view's loadSucceed, mainHandler,
     * errorView and pageHook.
     */
    inner class LuckyCatLynxClient:LynxViewClient(){
        override fun onPageStart(url: String?) {
            Logger.d("luckycat_lynx", "onPageStart")
            ALog.i("LuckycatContainer", "onPageStart url")
            super.onPageStart(url)
            pageHook.onPageStarted(url)
            // The hint text is only updated for tiger error views; the change is posted through
            // UiTaskUtils.runOnUiThread.
            UiTaskUtils.runOnUiThread {
                if (errorView is ITigerErrorView) {
                    errorView.setHintText("onPageStart")
                }

            }

        }

        override fun onReceivedError(error: LynxError?) {
            Logger.d("luckycat_lynx", "onReceivedError ${error?.msg} ${error?.errorCode}")
            ALog.i("LuckycatContainer", "onReceivedError $error")
            super.onReceivedError(error)
            // Popups are finished for every error, even a null one, before any code check.
            if (isPopupActivity()) {
                finishActivity()
            }
            error?.let {
                UiTaskUtils.runOnUiThread {
                    // Only codes 100 to 200 inclusive, or 1201, count as page-breaking. For
                    // example, 150 shows the retry view, stores 150 in the tag and checks the
                    // bad-resource list, while 300 only updates the hint text.
                    if (it.errorCode in 100..200 || it.errorCode == 1201) {
                        errorView?.let {
                            if (it.isShowLoadingView) {
                                it.dismissLoadingView()
                                pageHook.dismissLoading("show_error_view")
                            }

                            if (it is ITigerErrorView) {
                                it.showRetryView("onReceivedError,error = " + error)
                            } else {
                                it.showRetryView()
                            }
                        }
                        pageHook.errorPageShow(it.errorCode, it.msg)
                        // Read back by the retry click listener to report which error the user
                        // retried.
                        errorView?.view?.tag = it.errorCode  // tag中存放错误码
                        tryDeleteBadResource(it.errorCode)
                    } else {
                        if (errorView is ITigerErrorView) {
                            errorView.setHintText("onReceivedError error = ${error}")
                        }

                    }
                }
            }
        }

        override fun onFirstScreen() {
            Logger.d("luckycat_lynx", "onFirstScreen")
            ALog.i("LuckycatContainer", "onFirstScreen")
            super.onFirstScreen()
            pageHook.onFirstScreen()
            // Dismisses loading and reports the page as finished, but leaves loadSucceed and both
            // pending messages alone; only onLoadSuccess cancels them.
            UiTaskUtils.runOnUiThread {
                pageHook.onPageFinished(url)
                errorView?.let {
                    if (it.isShowLoadingView) {
                        it.dismissLoadingView()
                        pageHook.dismissLoading("page_finished")
                    }
                }
            }
        }

        override fun onLoadSuccess() {
            Logger.d("luckycat_lynx", "onLoadSuccess")
            ALog.i("LuckycatContainer", "onLoadSuccess")
            super.onLoadSuccess()
            // Setting the flag and removing both messages stops the timeout retry view and the
            // next auto reload for this load.
            loadSucceed = true
            mainHandler.removeMessages(MSG_ENABLE_AUTO_RETRY)
            mainHandler.removeMessages(MSG_LOAD_TIMEOUT)
            pageHook.onLoadTemplateSuccess()
            pageHook.onLoadResourceSuccess()
            if (errorView is ITigerErrorView) {
                errorView.setHintText("onLoadSuccess")
            }
        }

        /**
         * Serves images only from the preload service cache. Every path calls
         * handler.imageLoadCompletion exactly once, passing null for an empty src, a missing
         * service or a cache miss.
         */
        override fun loadImage(
            context: Context,
            cacheKey: String?,
            src: String?,
            width: Float,
            height: Float,
            transformer: Transformer?,
            handler: ImageInterceptor.CompletionHandler
        ) {
            Logger.d("luckycat_lynx", "loadImage entrance");
            if (TextUtils.isEmpty(src)) {
                Logger.d("luckycat_lynx", "src is null")
                handler.imageLoadCompletion(null, null)
                return
            }

            val service = ServiceCenter.instance().get(
                "luckycat",
                ILuckyCatPreLoadService::class.java
            )
            if (service == null) {
                Logger.d("luckycat_lynx", "preload service is null")
                handler.imageLoadCompletion(null, null)
                return
            }

            val result = src?.let {
                service.getCache(it, 1)
            }
            Logger.d("luckycat_lynx", "cache hit, src = ${src} ${result != null}")
            handler.imageLoadCompletion(result, null)
        }






    }

    /**
     * A new PageHookRenderCallback is created on each call, all wrapping the same pageHook.
     */
    override fun getRenderCallback(): LynxRenderCallback {
        return PageHookRenderCallback(pageHook)
    }

    val touchedActivity: Activity
        get() = activity

    /**
     * Delegates to the container, so the value can change between reads.
     */
    val isTab: Boolean
        get() = container.isTab()

    val isThisFragmentSelected: Boolean
        get() = container.isThisFragmentSelected()

}
