/*
 * Supplies a Bullet Lynx kit with the parts it needs to render a page: schema models, behaviors,
 * init parameters, the bridge module, a render callback and global props. Most hooks look up the
 * BaseLuckyCatLynxView stored in the service token's context extras. When that view is absent,
 * they return empty or default results. Init parameters are built on the first call, cached and
 * also written back into the same extras, so every later caller gets one shared instance.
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
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.impl.utils.ViewUtil
import com.bytedance.ug.sdk.luckycat.lynx.behavior.LuckyCatBehaviorManager
import com.lynx.tasm.behavior.Behavior

/**
 * The token's context extras link this delegate to the hosting view.
 */
class LuckyCatLynxDelegate(
    service: BaseBulletService,
    private val serviceToken: IServiceToken
) : AbsLynxDelegate(service) {

    /**
     * Null until provideLynxInitParams first runs; after that it holds the instance that call
     * returns every time.
     */
    private var initParams: LynxKitInitParams? = null

    override fun parseSchema(url: String, sessionId: String): SchemaModelUnion {
        // A null bundle means no BundleInterceptor is bound, so the models come from the URL
        // alone, with the kit model parsed as BDXLynxKitModel.
        var schemaModelUnion = buildSchemaModelUnion(Uri.parse(url), null, BDXLynxKitModel::class.java)
        if (schemaModelUnion == null) {
            // Reached only when the helper returns null, which it does for a null URI. This path
            // passes the service's bid, whereas the helper passes null.
            val schemaData = SchemaService.getInstance().generateSchemaData(service.bid,
                Uri.parse(url))
            schemaModelUnion = SchemaModelUnion(schemaData)
        }
        return schemaModelUnion
    }

    private fun <T : ISchemaModel?> buildSchemaModelUnion(
        uri: Uri?,
        schemaBundle: Bundle?,
        clazz: Class<T>?
    ): SchemaModelUnion? {
        var union: SchemaModelUnion? = null
        if (uri != null) {
            // The config is bound to the URI before generateSchemaData runs, so it is already
            // registered when the schema data is built.
            if (schemaBundle != null) {
                val schemaConfig = SchemaConfig()
                schemaConfig.addInterceptor(BundleInterceptor(schemaBundle))
                SchemaService.getInstance().bindConfig(uri, schemaConfig)
            }
            union = SchemaModelUnion(SchemaService.getInstance()
                .generateSchemaData(null, uri))
            val containerModel = SchemaService.getInstance().generateSchemaModel(
                union.schemaData,
                BDXContainerModel::class.java
            )
            // Container and page models go through SchemaModelTransformer when present; the kit
            // model is stored as generated.
            if (containerModel != null) {
                SchemaModelTransformer.transform(containerModel)
            }
            val uiModel =
                SchemaService.getInstance().generateSchemaModel(union.schemaData, BDXPageModel::class.java)
            if (uiModel != null) {
                SchemaModelTransformer.transform(uiModel)
            }
            val kitModel = SchemaService.getInstance().generateSchemaModel(union.schemaData, clazz)
            union.containerModel = containerModel
            union.uiModel = uiModel
            union.kitModel = kitModel
        }
        return union
    }

    override fun provideBehavior(): List<Behavior> {
        ALog.i(TAG, "create behavior start")
        val luckyCatLynxView = serviceToken.serviceContext.extra.get(BaseLuckyCatLynxView::class.java)

        if (luckyCatLynxView != null) {
            // Both the global setting and the view's params must allow canvas. For example, the
            // setting on and the params off give false.
            val useCanvas = LuckyCatSettingsManger.getInstance().enableCanvas() && luckyCatLynxView.params.enableCanvas()
            return LuckyCatBehaviorManager.getBehaviors(luckyCatLynxView.activity, useCanvas)
        }
        return ArrayList()
    }

    override fun provideLynxInitParams(): LynxKitInitParams {
        ALog.i(TAG, "create behavior start")
        // Later calls skip everything below, so changes to the view or settings after the first
        // call are not picked up.
        if (initParams != null) {
            return initParams!!
        }

        // Assigned before it is filled in, so the object put into extras and returned is the one
        // configured below.
        initParams = LynxKitInitParams()
        val luckyCatLynxView = serviceToken.serviceContext.extra.get(BaseLuckyCatLynxView::class.java)

        ALog.i(TAG, "create behavior == $luckyCatLynxView")
        if (luckyCatLynxView != null) {

            initParams?.setAsyncLayoutParam(LynxAsyncLayoutParam().apply {
                this.setThreadStrategy(luckyCatLynxView.params.threadStrategy())
            })

            val useCanvas = LuckyCatSettingsManger.getInstance().enableCanvas() && luckyCatLynxView.params.enableCanvas()
            // A Lynx group, with the view's group name and preload JS paths, is set only when
            // canvas is on.
            if (useCanvas) {
                initParams?.setLynxGroup(luckyCatLynxView.params.groupName(),
                        luckyCatLynxView.params.preloadJsPaths(), useCanvas, null)
            }

            luckyCatLynxView.getLynxClient()?.let {
                initParams?.addLynxClientDelegate(it)
            }
        }

        // Written to the extras under its class key even when no view was found, so other users of
        // the same service context read this same instance.
        serviceToken.serviceContext.extra.put(LynxKitInitParams::class.java, initParams)

        val appContext = LuckyCatConfigManager.getInstance().appContext
        val screenInfo = ViewUtil.getScreenInfo(appContext)
        // If ViewUtil returns null, screen width and height are left unset.
        if (screenInfo != null) {
            initParams?.setScreenWidth(screenInfo.width)
            initParams?.setScreenHeight(screenInfo.height)
        }

        return initParams!!
    }

    /**
     * Each call builds a new map with one module named "bridge", made from
     * LynxDelegateBridgeModule's class with a null parameter.
     */
    override fun createLynxModule(): Map<String, LynxModuleWrapper> {
        ALog.i(TAG, "createLynxModule")
        val modules = mutableMapOf<String, LynxModuleWrapper>()
        modules["bridge"] = LynxModuleWrapper(
                LynxDelegateBridgeModule::class.java, null)
        return modules
    }

    override fun provideRenderCallback(): LynxRenderCallback? {
        ALog.i(TAG, "provideRenderCallback")
        val luckyCatLynxView = serviceToken.serviceContext.extra.get(BaseLuckyCatLynxView::class.java)

        return luckyCatLynxView?.getRenderCallback()
    }


    override fun generateGlobalProps(): MutableMap<String, Any> {
        ALog.i(TAG, "generateGlobalProps")
        val luckyCatLynxView = serviceToken.serviceContext.extra.get(BaseLuckyCatLynxView::class.java)

        // The view's props are copied into a new map, so caller edits don't reach the view. A
        // missing view or missing props give an empty map.
        return luckyCatLynxView?.getGlobalProps()?.toMutableMap() ?: mutableMapOf()
    }

    companion object {
        private const val TAG = "LuckyLynxDelegate"
    }
}
