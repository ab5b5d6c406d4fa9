package com.bytedance.ug.sdk.luckycat.lynx

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.api.view.IErrorView
import com.bytedance.ug.sdk.luckycat.api.view.ILuckyCatViewResourceConfig
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PageHook
import com.bytedance.ug.sdk.luckycat.impl.lynx.ILuckyCatViewContainer
import com.bytedance.ug.sdk.luckycat.lynx.ui.LuckyCatLynxView

class LuckyCatLynxImpl {

    /**
     * Makes the page view of a container, with the container's error view and page hook, ready to
     * load a URL. Lynx is initialised on the first one.
     */
    fun createLynxView(
        activity: Activity,
        container: ILuckyCatViewContainer,
        resourceConfig: ILuckyCatViewResourceConfig,
        errorView: IErrorView?,
        pageHook: PageHook,
        params: LuckyCatLynxParams
    ): LuckyCatLynxView {
        val view = LuckyCatLynxView(activity, container, resourceConfig, errorView, pageHook, params)
        view.initView()
        return view
    }

    /**
     * Per-page Lynx options. Canvas also needs the global setting; the group name and the JS paths
     * to preload are used only with canvas.
     */
    class LuckyCatLynxParams(
        private val enableCanvas: Boolean = false,
        private val threadStrategy: Int = 0,
        private val groupName: String? = null,
        private val preloadJsPaths: Array<String>? = null
    ) {
        fun enableCanvas(): Boolean = enableCanvas

        fun threadStrategy(): Int = threadStrategy

        fun groupName(): String? = groupName

        fun preloadJsPaths(): Array<String>? = preloadJsPaths
    }
}
