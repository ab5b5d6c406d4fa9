/*
 * Turns a page URL into schema models for a Lynx container and supplies the Lynx setup (behaviors,
 * init params, modules, render callback, global props) from the BaseLuckyCatLynxView stored in the
 * service token's context extras. Each provider looks that view up again and falls back to an
 * empty or default result when it is absent. Init params are built only once, kept in a field, and
 * written back into the same extras so they can be read from there later. Canvas support requires
 * both the global settings flag and the view's own params flag.
 */
package com.bytedance.ug.sdk.luckycat.lynx.ui

import android.net.Uri
import android.os.Bundle

import com.bytedance.ies.bullet.lynx.AbsLynxDelegate
import com.bytedance.ies.bullet.lynx.LynxAsyncLayoutParam
import com.bytedance.ies.bullet.lynx.LynxKitInitParams
import com.bytedance.ies.bullet.lynx.LynxRenderCallback
import com.bytedance.ies.bullet.lynx.model.LynxModuleWrapper
import com.bytedance.ies.bullet.service.base.api.IServiceToken
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.schema.ISchemaModel
import com.bytedance.ies.bullet.service.schema.SchemaModelTransformer
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion
import com.bytedance.ies.bullet.service.schema.interceptor.BundleInterceptor
import com.bytedance.ies.bullet.service.schema.model.BDXContainerModel
import com.bytedance.ies.bullet.service.schema.model.BDXLynxKitModel
import com.bytedance.ies.bullet.service.schema.model.BDXPageModel
import com.bytedance.ies.bullet.service.sdk.SchemaConfig
import com.bytedance.ies.bullet.service.sdk.SchemaService
import com.bytedance.sdk.bridge.lynx.LynxDelegateBridgeModule
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.lynx.behavior.LuckyCatBehaviorManager
import com.lynx.tasm.behavior.Behavior

class LuckyLynxDelegate(service: BaseBulletService, private val serviceToken: IServiceToken) : AbsLynxDelegate(service) {
    /**
     * Null until the first provideLynxInitParams call; after that the same instance is returned on
     * every call.
     */
    private var initParams: LynxKitInitParams? = null

    override fun parseSchema(url: String, sessionId: String): SchemaModelUnion? {
        // No bundle is passed, so no interceptor is bound, and the kit model is built as
        // BDXLynxKitModel.
        return buildSchemaUnion(Uri.parse(url), null, BDXLynxKitModel::class.java)
    }

    private fun <T : ISchemaModel> buildSchemaUnion(
        uri: Uri?,
        params: Bundle?,
        clazz: Class<T>
    ): SchemaModelUnion? {
        // A null uri gives a null union rather than an empty one.
        if (uri == null) return null
        // The bundle's interceptor config is bound to this uri before generateSchemaData runs for
        // the same uri below, so this order must be kept.
        params?.let {
            val schemaConfig = SchemaConfig().apply {
                addInterceptor(BundleInterceptor(it))
            }
            SchemaService.getInstance().bindConfig(uri, schemaConfig)
        }
        val data = SchemaModelUnion(SchemaService.getInstance().generateSchemaData(null, uri))

        // Only the container and page models go through SchemaModelTransformer; the kit model is
        // left as generated.
        val containerModel = SchemaService.getInstance().generateSchemaModel(data.schemaData, BDXContainerModel::class.java)
            ?.also { SchemaModelTransformer.transform(it) }
        val pageModel = SchemaService.getInstance().generateSchemaModel(data.schemaData, BDXPageModel::class.java)
            ?.also { SchemaModelTransformer.transform(it) }
        val kitModel = SchemaService.getInstance().generateSchemaModel(data.schemaData, clazz)

        // Any of the three models can be null if generateSchemaModel returns null for it.
        return data.apply {
            this.containerModel = containerModel
            this.uiModel = pageModel
            this.kitModel = kitModel
        }
    }

    override fun provideBehavior(): MutableList<Behavior> {
        ALog.i("LuckyLynxDelegate", "create behavior start")

        val view = serviceToken.serviceContext.getExtra().get(BaseLuckyCatLynxView::class.java)
        if (view != null) {
            // Canvas is on only if both flags are true; for example, a view that allows canvas
            // still gets no canvas behaviors when the settings flag is off.
            val enableCanvas = LuckyCatSettingsManger.getInstance().enableCanvas() && view.params.enableCanvas()
            return LuckyCatBehaviorManager.getBehaviors(view.getActivity(), enableCanvas)
        }

        // With no view in the extras, no behaviors are registered.
        return ArrayList()
    }

    override fun provideLynxInitParams(): LynxKitInitParams {
        ALog.i("LuckyLynxDelegate", "create behavior start")

        // Later calls skip the view lookup and return the cached params, even if the extras have
        // changed since.
        if (initParams != null) return initParams!!
        initParams = LynxKitInitParams()
        val view = serviceToken.serviceContext.getExtra().get(BaseLuckyCatLynxView::class.java)
        ALog.i("LuckyLynxDelegate", "create behavior == $view")

        if (view != null) {
            initParams?.apply {
                asyncLayoutParam = LynxAsyncLayoutParam().apply {
                    threadStrategy = view.params.threadStrategy()
                }
            }
            val enableCanvas = LuckyCatSettingsManger.getInstance().enableCanvas() && view.params.enableCanvas()
            // The Lynx group and its preload JS paths are set only when canvas is enabled;
            // otherwise no group is set here.
            if (enableCanvas) {
                initParams?.setLynxGroup(view.params.groupName(), view.params.preloadJsPaths(), enableCanvas, null)
            }

            view.lynxClient?.let {
                initParams?.addLynxClientDelegate(it)
            }
        }

        // This runs even when no view was found, so the extras then hold params with none of the
        // view-based settings.
        serviceToken.serviceContext.getExtra().put(LynxKitInitParams::class.java, initParams)
        return initParams!!
    }

    override fun createLynxModule(): MutableMap<String, LynxModuleWrapper> {
        ALog.i("LuckyLynxDelegate", "createLynxModule")

        return mutableMapOf<String, LynxModuleWrapper>().apply {
            // Registers a single module under the key "bridge", backed by
            // LynxDelegateBridgeModule, with null as its second argument.
            this["bridge"] = LynxModuleWrapper(LynxDelegateBridgeModule::class.java, null)
        }
    }

    override fun provideRenderCallback(): LynxRenderCallback? {
        ALog.i("LuckyLynxDelegate", "provideRenderCallback")

        val view = serviceToken.serviceContext.getExtra().get(BaseLuckyCatLynxView::class.java)
        // Null when the extras hold no view.
        return view?.renderCallback
    }


    override fun generateGlobalProps(): MutableMap<String, Any?> {
        ALog.i("LuckyLynxDelegate", "generateGlobalProps")

        val view = serviceToken.serviceContext.getExtra().get(BaseLuckyCatLynxView::class.java)
        // Falls back to a new empty map when there is no view or the view's globalProps is null.
        return view?.globalProps ?: mutableMapOf()
    }
}
