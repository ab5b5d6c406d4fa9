/*
 * Wraps a Lynx kit view taken from the "luckycat" ILynxKitService and connects it to the JS bridge
 * layer. createLynxView must run first: it initializes Lynx, builds the XContextProviderFactory,
 * and registers bridge handlers on the shared interceptor. Only then does it create the kit view
 * and its real View. Later calls such as loadUrl, sendEvent, onShow/onHide and destroy forward to
 * that kit delegate and do nothing if it was never created. getResourceInfoByUrl rebuilds resource
 * metadata from the cached ResourceInfo, filling a missing version from the Gecko channel or from
 * the file path.
 */
package com.bytedance.ug.sdk.luckycat.lynx.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.bytedance.ies.bullet.kit.resourceloader.loader.LoaderUtil
import com.bytedance.ies.bullet.lynx.LynxKitInitParams
import com.bytedance.ies.bullet.lynx.LynxRenderCallback
import com.bytedance.ies.bullet.lynx.model.LynxInitData
import com.bytedance.ies.bullet.lynx.model.LynxModuleWrapper
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.ResourceInfo
import com.bytedance.ies.bullet.service.base.api.BaseServiceContext
import com.bytedance.ies.bullet.service.base.api.BaseServiceToken
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgeMethodProvider
import com.bytedance.ies.xbridge.XBridgeRegister
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.api.IContainerIDProvider
import com.bytedance.ies.xbridge.event.bridge.XPublishEventMethod
import com.bytedance.ies.xbridge.event.bridge.XSubscribeEventMethod
import com.bytedance.ies.xbridge.event.bridge.XUnsubscribeEventMethod
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ies.xbridge.toObjectMap
import com.bytedance.sdk.bridge.js.delegate.JsCallInterceptorManager
import com.bytedance.sdk.bridge.lynx.LynxDelegateBridgeModule
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadCallback
import com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadManager
import com.bytedance.ug.sdk.luckycat.api.view.ILuckyCatView
import com.bytedance.ug.sdk.luckycat.api.view.ILuckyCatViewResourceConfig
import com.bytedance.ug.sdk.luckycat.api.view.LuckyCatResourceInfo
import com.bytedance.ug.sdk.luckycat.container.jsb.LuckyCatBridgeServiceProxy
import com.bytedance.ug.sdk.luckycat.debug.manager.DebugManager
import com.bytedance.ug.sdk.luckycat.impl.lynx.ILuckyCatViewContainer
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.impl.model.LuckyCatEvent
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.lynx.LuckyCatLynx
import com.bytedance.ug.sdk.luckycat.lynx.LuckyCatLynxImpl
import com.bytedance.ug.sdk.luckycat.lynx.jsonToJavaOnlyArray
import com.bytedance.ug.sdk.luckycat.lynx.jsonToJavaOnlyMap
import com.bytedance.ug.sdk.luckycat.lynx.bridge.LuckyCatBridgeCallInterceptor
import com.bytedance.ug.sdk.luckycat.lynx.bridge.LuckyCatJsCallHandler
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoServiceProxy
import com.bytedance.ug.sdk.luckycat.service.flower.IFlowerService
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.service.UgServiceMgr
import com.lynx.tasm.LynxView
import com.lynx.tasm.LynxViewClient
import com.lynx.tasm.TemplateData
import com.ss.android.ugc.aweme.luckycat.R
import java.io.File
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses provide the container, resource config and params; activity serves as the Context for
 * both the service context and the context provider factory.
 */
abstract class BaseLuckyCatLynxView(
        val activity: Activity,
        protected val container: ILuckyCatViewContainer,
        protected val resourceConfig: ILuckyCatViewResourceConfig,
        val params: LuckyCatLynxImpl.LuckyCatLynxParams

) : ILuckyCatView {

    /**
     * Added to JsCallInterceptorManager in registerXBridges() and removed in destroy(); it also
     * receives the real view and each loaded URL, and every bridge handler is registered on it.
     */
    private var mInterceptor = LuckyCatBridgeCallInterceptor()

    /**
     * Created in initContextProviderFactory and released in destroy(); it stays null if
     * createLynxView never ran.
     */
    private var mLuckyCatAppDownloadManager: ILuckyCatAppDownloadManager? = null

    /**
     * Bridge classes already registered on the interceptor; registerXBridges(list) checks it to
     * avoid double registration. While it is null, `contains` yields null, so that method
     * registers nothing new.
     */
    private var mCurrentXBridges: MutableList<Class<out XBridgeMethod>>? = null

    /**
     * Exists only when the kit service was ready in createLynxView; setTemplateData and
     * getResourceInfoByUrl read their inputs from its extra and dependencies.
     */
    protected var serviceContext: BaseServiceContext? = null

    /**
     * Null when the kit service was missing or not ready, or when the delegate produced no view.
     */
    protected var realLynxView : View? = null

    private var mXContextProviderFactory: XContextProviderFactory? = null
    /**
     * Reads the container ID on every call rather than caching it, so it always reflects the
     * container's current value.
     */
    private var containerIDProvider: IContainerIDProvider = object : IContainerIDProvider {
        override fun provideContainerID(): String {
            return container.getContainerID()
        }
    }

    /**
     * Every lifecycle and load call goes through this delegate with a safe call, so all of them do
     * nothing while it is null.
     */
    private var lynxKitDelegate: IKitViewService? = null

    /**
     * Order matters: the provider factory must exist before registerXBridges, because bridge
     * providers attach it to each method, and the interceptor must hold its handlers before the
     * view loads any page.
     */
    fun createLynxView() {
        ALog.i("LuckycatContainer", "try init lynx in LuckyCatLynxView start")
        LuckyCatLynx.init()
        ALog.i("LuckycatContainer", "try init lynx in LuckyCatLynxView finished")
        initContextProviderFactory()
        ALog.i("LuckycatContainer", "initContextProviderFactory finished")
        registerXBridges()
        ALog.i("LuckycatContainer", "registerXBridges finished")
        val lynxKitService = ServiceCenter.instance().get("luckycat", ILynxKitService::class.java)
        if (lynxKitService != null && lynxKitService.ready()) {
            // The extra map carries the resource config and this view into the kit service, where
            // other code can fetch them by class key.
            serviceContext = BaseServiceContext(this.activity, this.container.isDebug())
            serviceContext?.let {
                it.extra.put(ILuckyCatViewResourceConfig::class.java, this.resourceConfig)
                it.extra.put(BaseLuckyCatLynxView::class.java, this)
                lynxKitDelegate = lynxKitService.createKitView(BaseServiceToken("luckycat", it))
                lynxKitDelegate?.ensureViewCreated()
                realLynxView = lynxKitDelegate?.realView()
                realLynxView?.let {
                    // The tag lets other code recognize this View as a LuckyCat Lynx view through
                    // the resource id.
                    it.setTag(R.id.luckycat_lynx_view_tag, "lynxview_tag")
                }
                Logger.d(
                        "luckycat_lynx",
                        "real lynx view : $realLynxView is ready ${lynxKitService.ready()}  bid: ${lynxKitService.getBid()}"
                )
            }
            // Runs even when realLynxView ended up null, so the interceptor always receives the
            // latest value.
            mInterceptor.attachRealView(realLynxView)
            ALog.i("LuckycatContainer", "create $lynxKitDelegate $realLynxView")
        } else {
            Logger.d("luckycat_lynx", "lynx kit service is null or not ready")
        }
    }

    override fun getRealView():View? {
        return realLynxView
    }

    /**
     * The URL is stored and recorded with the container ID before loading; if no delegate exists,
     * an error event is reported and nothing is loaded.
     */
    override fun loadUrl(url: String) {
        Logger.d("luckycat_lynx", "load url $url")
        this.url = url
        mInterceptor.recordUrl(url, container.getContainerID())
        lynxKitDelegate?.load(url)
        if (lynxKitDelegate == null) {
            LuckyCatEvent.lynxDelegateErrorEvent()
        }
    }

    /**
     * Low-level send used by the JSONObject overload; the list becomes the event's argument list.
     */
    fun sendEvent(eventName: String, params: List<Any?>?) {
        lynxKitDelegate?.sendEvent(eventName, params)
    }

    /**
     * Blank names are dropped. A null params sends an empty argument list, while a non-null one
     * sends a single JavaOnlyMap, for example {"a":1} becomes [{a=1}].
     */
    override fun sendEvent(eventName: String, params: JSONObject?) {
        if (LuckyCatConfigManager.getInstance().isDebug) {
            Logger.d("LuckyCatLynxFragment", "========================send event start========================")
            Logger.d("LuckyCatLynxFragment", "try send event : $eventName" + "  params : ${params?.toString()}")
            Logger.d("LuckyCatLynxFragment", "======================== send event end ========================")
        }
        if (!eventName.isNullOrBlank()) {
            val list = mutableListOf<Any?>()
            if (params != null) {
                list.add(params.jsonToJavaOnlyMap())
            }
            sendEvent(eventName, list)
        }
    }

    /**
     * The showing flag is updated even when there is no delegate, so isShowing() tracks only these
     * calls.
     */
    open fun onShow() {
        lynxKitDelegate?.onShow()
        isShowing = true
    }

    open fun onHide() {
        lynxKitDelegate?.onHide()
        isShowing = false
    }

    /**
     * Fields are not cleared, so calls made after destroy still reach the destroyed delegate.
     */
    open fun destroy() {
        ALog.i("LuckyCatLynxFragment", "destroy $lynxKitDelegate")
        lynxKitDelegate?.destroy()
        JsCallInterceptorManager.removeInterceptor(mInterceptor)

        mLuckyCatAppDownloadManager?.onDestroy()
    }

    /**
     * Exposes a single "bridge" module backed by LynxDelegateBridgeModule with no extra parameter.
     */
    fun getLynxModules(): Map<String, LynxModuleWrapper> {
        val modules: MutableMap<String, LynxModuleWrapper> = LinkedHashMap()
        modules["bridge"] = LynxModuleWrapper(LynxDelegateBridgeModule::class.java, null)
        return modules
    }

    /**
     * Returns a new empty map on each call.
     */
    fun getGlobalProps(): Map<String, Any> {
        return LinkedHashMap<String, Any>()
    }

    /**
     * Context, container, download manager, this view and the ID provider are registered via
     * registerWeakHolder, whereas the JsEventDelegate below goes through registerHolder.
     */
    private fun initContextProviderFactory() {
        mXContextProviderFactory = XContextProviderFactory().also { factory ->
            factory.registerWeakHolder(Context::class.java, activity)
            factory.registerWeakHolder(ILuckyCatViewContainer::class.java, container)
            mLuckyCatAppDownloadManager = LuckyCatConfigManager.getInstance()
                    .createAppDownloadManager(object : ILuckyCatAppDownloadCallback {
                        override fun notifyDownloadEvent(event: String?, params: JSONObject?) {
                            if (event != null) {
                                // 在Lynx中, 新的事件名叫 "luckycatOnDownloadStatusChang"
                                if (OLD_DOWNLOAD_EVENT == event) {
                                    // The old download event name is renamed, and every other
                                    // event name is forwarded unchanged.
                                    sendEvent(NEW_DOWNLOAD_EVENT, params)
                                } else {
                                    sendEvent(event, params)
                                }
                                // Each download event is also reported to DebugManager under
                                // "down_load", whatever its name.
                                DebugManager
                                        .checkSuccess("down_load", params?.toString())
                            }
                        }
                    })
            factory.registerWeakHolder(
                    ILuckyCatAppDownloadManager::class.java,
                    mLuckyCatAppDownloadManager
            )
            factory.registerWeakHolder(ILuckyCatView::class.java, this)
            factory.registerWeakHolder(IContainerIDProvider::class.java, containerIDProvider)
            // Bridge JS events are wrapped as {"data": {...}, "code": 1}. For example,
            // sendJsEvent("x", {a:1}) sends "x" with {"data":{"a":1},"code":1}, and null params
            // give an empty "data" object.
            factory.registerHolder(XBridgeMethod.JsEventDelegate::class.java, object : XBridgeMethod.JsEventDelegate {
                override fun sendJsEvent(eventName: String, params: XReadableMap?) {
                    if (!eventName.isNullOrBlank()) {
                        sendEvent(
                                eventName,
                                JSONObject().apply {
                                    put(
                                            "data",
                                            JSONObject().apply {
                                                params?.toObjectMap()?.keys?.forEach {
                                                    put(it, params.toObjectMap()[it])
                                                }
                                            }
                                    )
                                    put("code", 1)
                                }
                        )
                    }
                }
            })
        }
    }

    /**
     * Registers the interceptor, then the SDK's bridge list plus the three event methods and the
     * optional fetch bridge. Each class is instantiated once with newInstance, which needs an
     * accessible no-argument constructor.
     */
    private fun registerXBridges() {
        JsCallInterceptorManager.addInterceptor(mInterceptor)
        val xbridgeRegister = XBridgeRegister()
        // If this returns null, the adds below are skipped and no SDK bridges are registered.
        mCurrentXBridges = LuckyCatSDK.getLuckyCatXBridges(false)
        mCurrentXBridges?.add(XUnsubscribeEventMethod::class.java)
        mCurrentXBridges?.add(XSubscribeEventMethod::class.java)
        mCurrentXBridges?.add(XPublishEventMethod::class.java)
        LuckyCatBridgeServiceProxy.getFetchXBridge()?.let {
            mCurrentXBridges?.add(it)
        }
        mCurrentXBridges?.forEach { clz ->
            val method = clz.newInstance()
            xbridgeRegister.registerMethod(method.name, object : XBridgeMethodProvider {
                override fun provideMethod(): XBridgeMethod {
                    // The factory is attached when the method is provided rather than when it is
                    // created; the loop below calls provideMethod right away, so it is set during
                    // registration.
                    method.setProviderFactory(mXContextProviderFactory)
                    return method
                }
            })
        }
        // Inside apply, `this` is the interceptor, so each LuckyCatJsCallHandler is bound to it.
        mInterceptor.apply {
            xbridgeRegister.getMethodList().entries.forEach { entry ->
                val jsBridgeName = entry.key
                val xBridgeMethodProvider = entry.value
                registerJsHandler(
                        jsBridgeName, LuckyCatJsCallHandler(
                        jsBridgeName, xBridgeMethodProvider.provideMethod(), this
                )
                )
            }
        }

        val flowerService = UgServiceMgr.get(IFlowerService::class.java)
        // The flower service, if present, adds its own bridges to the same factory and
        // interceptor.
        flowerService?.registerBridges(mXContextProviderFactory, mInterceptor )
    }

    /**
     * Props take effect only when the real view is a LynxView, but every entry is logged either
     * way.
     */
    fun setGlobalProps(props: Map<String, Any>) {
        (realLynxView as? LynxView)?.setGlobalProps(props)
        props.entries?.forEach {
            Logger.d("LuckyCatLynxFragment","key ${it.key} value ${it.value}")
        }
    }

    /**
     * Like getGlobalProps, this returns a new empty map each time.
     */
    fun getInitData(): Map<String, Any> {
        return LinkedHashMap<String, Any>()
    }

    open fun getLynxClient(): LynxViewClient? {
        return null
    }

    open fun getRenderCallback(): LynxRenderCallback? {
        return null
    }

    /**
     * Writes into the LynxKitInitParams held in the service context extra, creating LynxInitData
     * when it is missing. If there are no params, keys are only logged.
     */
    fun setTemplateData(data: JSONObject) {
        val lynxKitInitParams = serviceContext?.extra?.get(LynxKitInitParams::class.java)
        if (lynxKitInitParams != null && lynxKitInitParams.getInitData() == null) {
            lynxKitInitParams.setInitData(LynxInitData())
        }
        val dataProcessorAlias = LuckyCatSettingsManger.getInstance()?.dataProcessorAliasLuckycat
        // When a data processor alias is configured, the template data is marked with it before
        // keys are added.
        if (LoaderUtil.isNotNullOrEmpty(dataProcessorAlias)) {
            ALog.i("LuckyCatLynxFragment", "data processor : $dataProcessorAlias")
            lynxKitInitParams?.getInitData()?.getTemplateData()?.apply {
                markState(dataProcessorAlias)
            }
        }
        data?.apply {
            keys()?.iterator()?.forEach { key ->
                val value = opt(key)
                Logger.d("luckycat_lynx", "template data key : $key value $value")
                if (!key.isNullOrBlank()) {
                    // Nested JSON is converted for Lynx: JSONObject becomes a JavaOnlyMap,
                    // JSONArray becomes a JavaOnlyArray, and other values pass through unchanged.
                    // Blank keys are skipped.
                    when (value) {
                        is JSONObject -> {
                            lynxKitInitParams?.getInitData()?.put(key, value.jsonToJavaOnlyMap())
                        }
                        is JSONArray -> {
                            lynxKitInitParams?.getInitData()?.put(key, value.jsonToJavaOnlyArray())
                        }
                        else -> {
                            lynxKitInitParams?.getInitData()?.put(key, value)
                        }
                    }
                }
            }
        }
    }

    /**
     * Defers to the interface's default behavior.
     */
    override fun reloadUriIfNeed() {
        super.reloadUriIfNeed()
    }

    /**
     * Every class's name goes into the event array, but only classes not yet in mCurrentXBridges
     * get handlers. For [A, B] with A already registered, both names are sent but only B is
     * registered. Each class is instantiated even when it is skipped.
     */
    fun registerXBridges(xBridges: List<Class<out XBridgeMethod>>) {
        val xBridgeMethodNames = JSONArray()
        val xbridgeRegister = XBridgeRegister()
        val bridgeClasses: MutableList<Class<out XBridgeMethod>> = ArrayList()
        if (xBridges.size > 0) {
            bridgeClasses.addAll(xBridges)
        }
        bridgeClasses.forEach { clz ->
            val method = clz.newInstance()
            xBridgeMethodNames.put(method.name)
            if (mCurrentXBridges?.contains(clz) == false) {
                mCurrentXBridges?.add(clz)
                xbridgeRegister.registerMethod(method.name, object : XBridgeMethodProvider {
                    override fun provideMethod(): XBridgeMethod {
                        method.setProviderFactory(mXContextProviderFactory)
                        return method
                    }
                })
            }
        }
        mInterceptor.apply {
            xbridgeRegister.getMethodList().entries.forEach { entry ->
                val jsBridgeName = entry.key
                val xBridgeMethodProvider = entry.value
                registerJsHandler(
                        jsBridgeName, LuckyCatJsCallHandler(
                        jsBridgeName, xBridgeMethodProvider.provideMethod(), this
                )
                )
            }
        }
        // Sent after registration, even if no new handler was added.
        sendRegisterXBridgeEvent(xBridgeMethodNames)
    }

    /**
     * Sends {"code":1,"data":{"bridges":[...]},"msg":"success"} to the page and logs the same data
     * object as an app log event. A JSONException is only logged.
     */
    private fun sendRegisterXBridgeEvent(jsonArray: JSONArray) {
        try {
            val resultParams = JSONObject()
            resultParams.put("code", 1)
            val dataParams = JSONObject()
            dataParams.put("bridges", jsonArray)
            resultParams.put("data", dataParams)
            resultParams.put("msg", "success")
            sendEvent("luckycatRegisterXBridges", resultParams)
            LuckyCatConfigManager.getInstance()
                    ?.onAppLogEvent("ug_sdk_luckycat_register_xbridge", dataParams)
        } catch (e: JSONException) {
            Logger.d("LuckyCatLynxFragment", e.message, e)
        }
    }

    /**
     * Non-positive sizes are ignored, as is any real view that is not a LynxView; requestLayout
     * makes the new metrics take effect.
     */
    fun updateScreenMetrics(width: Int, height: Int) {
        if (width > 0 && height > 0) {
            realLynxView?.let {
                (it as? LynxView)?.apply {
                    this.updateScreenMetrics(width, height)
                    this.requestLayout()
                    ALog.i("LuckyCatLynxFragment", "updateScreenMetrics w:$width h:$height view:$this")
                }
            }
        }
    }

    companion object {
        /**
         * Name that OLD_DOWNLOAD_EVENT is translated to before it reaches Lynx.
         */
        const val NEW_DOWNLOAD_EVENT = "luckycatOnDownloadStatusChang"
        const val OLD_DOWNLOAD_EVENT = "luckycatEventDownloadStatus"
        const val KEY_ENABLE_MONITOR = "enable_monitor"
    }

    /**
     * Set only by onShow and onHide.
     */
    private var isShowing = false
    override fun isShowing(): Boolean {
        return isShowing
    }

    /**
     * Last URL passed to loadUrl.
     */
    protected var url: String? = null

    /**
     * Returns null unless the config cache holds a ResourceInfo under "resource_info" whose source
     * URI string equals url exactly.
     */
    override fun getResourceInfoByUrl(url: String?): LuckyCatResourceInfo? {
        if (url == null) {
            return null
        }

        val cache = serviceContext?.getDependency(ILuckyCatViewResourceConfig::class.java)?.getCache("resource_info")
        if (cache !is ResourceInfo) {
            return null
        }
        val resourceInfo = cache
        if (resourceInfo.srcUri.toString() != url) {
            return null
        }

        val luckyCatResourceInfo = LuckyCatResourceInfo()
        luckyCatResourceInfo.url = resourceInfo.srcUri.toString()
        luckyCatResourceInfo.filePath = resourceInfo.filePath
        // Uses the name of the resource's origin, or an empty string when it is unknown.
        luckyCatResourceInfo.resourceFrom = resourceInfo.from?.name ?: ""

        // A version of 0 means missing, so the code tries the Gecko channel first and then the
        // file path.
        if (resourceInfo.version != 0L) {
            luckyCatResourceInfo.version = resourceInfo.version
        } else {
            //兜底逻辑，尝试补全版本信息
            if (!TextUtils.isEmpty(resourceInfo.channel)) {
                //如果channel存在，才尝试取出
                val geckoAccountKey = LuckyCatGeckoServiceProxy.defaultGeckoKey
                if (!TextUtils.isEmpty(geckoAccountKey)) {
                    val geckoClient = LuckyCatGeckoServiceProxy.getGeckoClient(geckoAccountKey)
                    val version = geckoClient?.getGeckoChannelVersion(resourceInfo.channel)
                    try {
                        // A value that does not parse as a Long leaves the version at its current
                        // value.
                        luckyCatResourceInfo.version = java.lang.Long.valueOf(version)
                    } catch (e: NumberFormatException) {
                        //pass
                    }
                }
            }

            // Runs only if the Gecko lookup left the version at 0. For "/a/123/res/x.js" with "/"
            // as the separator, the match "/123/res" loses its separators to give "123res" and
            // then "res" to give "123", so the version becomes 123.
            if (luckyCatResourceInfo.version == 0L && resourceInfo.filePath != null) {
                //正则匹配一遍，依据规范"/version/res/"
                val matcher = Pattern.compile(File.separator + "\\d+" + File.separator + "res")
                        .matcher(resourceInfo.filePath)
                if (matcher.find() && matcher.groupCount() == 0) {
                    val targetStr = matcher.group()?.replace(File.separator, "")?.replace("res", "")
                    if (targetStr != null) {
                        try {
                            luckyCatResourceInfo.version = targetStr.toLong()
                        } catch (e: NumberFormatException) {
                            //pass
                        }
                    }
                }
            }
        }
        // Returned even when every version lookup failed, in which case the version stays at 0.
        return luckyCatResourceInfo
    }
}
