/*
 * Forwards Lynx render-lifecycle steps to a PageHook so it can mark each stage of template loading
 * and rendering. Every override keeps the base behavior. The hook runs after the base call, except
 * in provideTaskConfig, where it fires before the base config is returned.
 */
package com.bytedance.ug.sdk.luckycat.lynx.ui

import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.lynx.LynxRenderCallback
import com.bytedance.ies.bullet.service.base.ResourceInfo
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PageHook

class PageHookRenderCallback(private val pageHook: PageHook) : LynxRenderCallback() {

    override fun provideTaskConfig(): TaskConfig {
        pageHook.onStartLoadTemplateReady()
        return super.provideTaskConfig()
    }

    override fun loadTemplateReady(resourceInfo: ResourceInfo) {
        super.loadTemplateReady(resourceInfo)

        pageHook.onLoadTemplateReady()
    }

    override fun beforeReadTemplate() {
        super.beforeReadTemplate()

        pageHook.onStartReadTemplate()
    }

    override fun afterReadTemplate(
        url: String,
        lynxFile: ByteArray,
        listener: IBulletLifeCycle
    ) {
        // The success hook runs only after the base read returns, so it is skipped if that call
        // throws.
        super.afterReadTemplate(url, lynxFile, listener)

        pageHook.onReadTemplateSuccess()
    }

    override fun beforeRender() {
        super.beforeRender()

        pageHook.onRenderStart()
    }

    override fun afterRender() {
        super.afterRender()

        pageHook.onRenderEnd()
    }
}
