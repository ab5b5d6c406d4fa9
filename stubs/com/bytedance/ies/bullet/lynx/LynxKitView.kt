// Stand-in for the Bullet container framework: a Lynx page view of a kit; it parses the schema, fetches the template through the bid's resource loader and has the LynxView render it.
package com.bytedance.ies.bullet.lynx

import android.os.Handler
import android.os.Looper
import android.view.View
import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.api.IServiceToken
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.ies.bullet.service.schema.model.BDXLynxKitModel
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.LynxView
import java.io.File
import java.util.UUID

class LynxKitView(
    private val service: BaseBulletService,
    private val token: IServiceToken,
    private val delegate: AbsLynxDelegate
) : IKitViewService {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var lynxView: LynxView? = null
    private var initParams: LynxKitInitParams? = null

    override fun ensureViewCreated() {
        if (lynxView != null) return
        val context = token.serviceContext.context ?: return
        val behaviors = delegate.provideBehavior()
        initParams = delegate.provideLynxInitParams()
        val modules = delegate.createLynxModule().mapValues { it.value.moduleClass to it.value.moduleParams }
        lynxView = LynxView(context, behaviors, modules).apply {
            initParams?.lynxClientDelegates?.forEach { addLynxViewClient(it) }
            initParams?.let { if (it.screenWidth > 0 && it.screenHeight > 0) updateScreenMetrics(it.screenWidth, it.screenHeight) }
            setGlobalProps(delegate.generateGlobalProps())
        }
    }

    override fun realView(): View? = lynxView

    override fun load(url: String) {
        val view = lynxView ?: return
        val kitModel = delegate.parseSchema(url, UUID.randomUUID().toString())?.kitModel as? BDXLynxKitModel
        val templateUrl = kitModel?.url?.takeIf { it.isNotEmpty() } ?: url
        val renderCallback = delegate.provideRenderCallback()
        val taskConfig = renderCallback?.provideTaskConfig() ?: TaskConfig()
        kitModel?.channel?.let { taskConfig.channel = it }
        kitModel?.bundle?.let { taskConfig.bundle = it }
        val loader = ResourceLoader.with(service.bid)
        if (loader == null) {
            view.onTemplateFetchFailed(templateUrl, "no resource loader for ${service.bid}")
            return
        }
        loader.loadAsync(templateUrl, taskConfig, { info ->
            renderCallback?.loadTemplateReady(info)
            renderCallback?.beforeReadTemplate()
            val bytes = try {
                File(info.filePath!!).readBytes()
            } catch (e: Exception) {
                mainHandler.post { view.onTemplateFetchFailed(templateUrl, e.toString()) }
                return@loadAsync
            }
            renderCallback?.afterReadTemplate(templateUrl, bytes, object : IBulletLifeCycle {})
            mainHandler.post {
                renderCallback?.beforeRender()
                view.renderTemplateWithBaseUrl(bytes, initParams?.initData?.getTemplateData(), templateUrl)
                renderCallback?.afterRender()
            }
        }, { error ->
            mainHandler.post { view.onTemplateFetchFailed(templateUrl, error.toString()) }
        })
    }

    override fun sendEvent(eventName: String, params: List<Any?>?) {
        lynxView?.sendGlobalEvent(eventName, JavaOnlyArray().apply { params?.let { addAll(it) } })
    }

    override fun onShow() {
        lynxView?.onEnterForeground()
    }

    override fun onHide() {
        lynxView?.onEnterBackground()
    }

    override fun destroy() {
        lynxView?.destroy()
    }
}
