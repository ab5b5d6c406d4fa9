/*
 * Forwards app background and foreground transitions to one bound LuckyCatLynxView as
 * appResignActive and appBecomeActive events. The object registers itself with LifecycleSDK on
 * first use, and calling the empty init() forces that. An event is sent only when the view's
 * touchedActivity is the top activity. For a tab view, its fragment must also be selected.
 */
package com.bytedance.ug.sdk.luckycat.lynx.utils

import android.app.Activity

import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.lynx.ui.LuckyCatLynxView
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK
import com.bytedance.ug.sdk.tools.lifecycle.callback.AppStatusCallback

import java.lang.ref.WeakReference

import org.json.JSONObject

object LynxAppStatusNotifier : AppStatusCallback {

    /**
     * Held weakly so the notifier does not keep a view alive. A cleared reference makes both
     * senders do nothing.
     */
    private var view: WeakReference<LuckyCatLynxView>? = null
    private var tag: String = "LynxAppStatusNotifier"

    fun init() {}

    init {
        LifecycleSDK.registerAppLifecycleCallbackWithoutPost(this)
    }

    override fun onEnterBackground(activity: Activity) {
        // 当前应用切换到后台
        sendResignActiveEvent()
    }

    private fun sendResignActiveEvent() {
        val view = this.view?.get()

        if (view != null) {
            // Views whose touchedActivity is not the top activity receive no event.
            if (view.touchedActivity == LifecycleSDK.getTopActivity()) {
                if (view.isTab) {
                    if (view.isThisFragmentSelected) {
                        view.sendEvent("appResignActive", null as JSONObject?)
                        ALog.i(tag, "appResignActive  $view")
                    } else {
                        ALog.i(tag, "not send appResignActive. is tab, but not selected")
                    }
                } else {
                    view.sendEvent("appResignActive", null as JSONObject?)
                    ALog.i(tag, "appResignActive  $view")
                }
            }
        }
    }

    override fun onEnterForeground(activity: Activity) {
        // 当前应用切换到前台
        sendBecomeActiveEvent()
    }

    private fun sendBecomeActiveEvent() {
        val view = this.view?.get()
        if (view != null) {
            if (view.touchedActivity == LifecycleSDK.getTopActivity()) {
                if (view.isTab) {
                    if (view.isThisFragmentSelected) {
                        view.sendEvent("appBecomeActive", null as JSONObject?)
                        ALog.i(tag, "appBecomeActive  $view")
                    } else {
                        ALog.i(tag, "not send appBecomeActive. is tab, but not selected")
                    }
                } else {
                    view.sendEvent("appBecomeActive", null as JSONObject?)
                    ALog.i(tag, "appBecomeActive  $view")
                }
            }
        }
    }

    fun bindView(luckyCatLynxView: LuckyCatLynxView) {
        // Replaces any previously bound view, since only one is tracked.
        this.view = WeakReference(luckyCatLynxView)
    }

    fun unbindView(luckyCatLynxView: LuckyCatLynxView) {
        // Clears only when the given view is the bound one, so an older view unbinding after a
        // newer bindView leaves the newer binding in place.
        if (this.view?.get() == luckyCatLynxView) {
            this.view = null
        }
    }
}
