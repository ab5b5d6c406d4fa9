/*
 * Renders a hidden web container page off-screen and captures it as an image for a JS bridge call.
 * handle() attaches an invisible container to the activity's content view, loads the requested
 * schema, subscribes to the "shareImageLoadSuccess" JS event and starts a timeout. When that event
 * arrives, the container is drawn to a bitmap, optionally written under filesDir, then cached to
 * the album, and notifyResult replies once. Timeout, host-activity destruction or any finished
 * attempt ends in releaseResources, which detaches the view, unsubscribes and cancels pending
 * timeouts. The instance keeps per-call state (callback, sizes, file name, container reference)
 * between handle() and the asynchronous completion.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.bytedance.common.utility.DeviceUtils
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.schema.interceptor.BundleInterceptor
import com.bytedance.ies.bullet.service.schema.interceptor.PackagesInterceptor
import com.bytedance.ies.bullet.service.sdk.SchemaConfig
import com.bytedance.ies.bullet.service.sdk.SchemaService
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.xbridge.XBridgeMethod.Callback
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.event.Js2NativeEvent
import com.bytedance.ies.xbridge.event.JsEventSubscriber
import com.bytedance.ies.xbridge.model.params.XBaseParamModel
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.network.thread.ThreadPlus
import com.bytedance.ug.sdk.luckycat.impl.route.ProxySchemaV2
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.impl.utils.ProxySchemaUtil
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BridgeScheduleStrategy
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckydog.service.ISaveBitmapCallBack

import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

import org.json.JSONObject

@XBridgeMethod(name = "luckydogScreenShot")
class LuckydogScreenshotMethod : XCoreBridgeMethod(), StatefulMethod {

    /**
     * Returned by name, so it has to stay equal to the annotation's name for the bridge to route
     * calls here.
     */
    private val methodName: String = "luckydogScreenShot"

    /**
     * Weak, so only the content view's child list keeps the container alive once added; if it is
     * cleared first, handle() and the event handler fall back to their failure replies.
     */
    private var containerRef: WeakReference<BulletContainerView>? = null

    /**
     * Pending bridge callback; notifyResult, the timeout and onDestroy null it, so later
     * completions find nothing to answer and the caller gets at most one reply.
     */
    private var callback: Callback? = null


    /**
     * Guards against registering the event subscriber twice; volatile because the flag may be read
     * and written from different threads.
     */
    @Volatile
    private var isSubscribed = false
    override val name: String get() = methodName
    val appContext: Context = LuckyCatConfigManager.getInstance().appContext

    /**
     * Starts as the device size but is overwritten by the "height" param in handle(), so a later
     * call without "height" reuses the previous call's value as its default.
     */
    private var screenHeight = DeviceUtils.getScreenHeight(appContext)

    private var screenWidth = DeviceUtils.getScreenWidth(appContext)
    private var schema: String? = ""
    /**
     * Set at the start of handle() and used to compute the cost passed to reportTail.
     */
    private var startTimeMillis = 0L

    /**
     * Empty means no file is written and only the album cache is attempted.
     */
    private var fileName: String? = null


    private val jsEventSubscriber = object : JsEventSubscriber {
        override fun onReceiveJsEvent(jsEvent: Js2NativeEvent) {
            // Posted to the main thread because measuring, laying out and drawing the view must
            // happen there.
            mainHandler.post {
                try {
                    Logger.d(TAG, "call back in onReceiveJsEvent")
                    containerRef?.get()?.apply {
                        // Output height keeps the requested aspect ratio against the real screen
                        // width, e.g. height 1600, width 800 and a real width of 1080 give 1080 *
                        // (1600 / 800) = 2160.
                        val realWidth = DeviceUtils.getScreenWidth(context)
                        drawViewToBitmap(realWidth, (realWidth.toDouble() * (screenHeight.toDouble() / screenWidth.toDouble())).toInt())?.let(::saveBitmapToFile)
                    } ?: callback?.let { notifyResult("", "", 0, false, "Exception when onReceiveJsEvent, the BulletView is unaccessable", 0, false) }
                    // Safe to detach right away: the bitmap is already drawn, and only its saving
                    // continues on a background thread.
                    releaseResources()
                } catch (e: Exception) {
                    Logger.e(TAG, "Exception when handle event : $e")
                    notifyResult("", "", 0, false, "Exception when save bit map : $e", 0, false)
                    reportTail(0, (System.currentTimeMillis() - startTimeMillis).toInt(), schema)
                }

            }
        }
    }


    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            mainHandler.removeCallbacksAndMessages(null)
            releaseResources()
            callback = null
            Logger.d(TAG, "called in onDestroy, ready to release resource")
        }

    }
    /**
     * Posted by handle() with the "time_out" delay; it fires only if the load event has not
     * arrived and releaseResources has not already removed it.
     */
    private val timeoutRunnable = Runnable {
        Logger.d(TAG, "timeout, send fail to server and release resource")
        // Replies with status_code -1002 and reports code -2 to tell a timeout apart from the 0
        // used on other failures.
        callback?.let { onFailure(it, 0, data = mapOf("status_code" to -1002, "message" to "请稍后重试")) }
        reportTail(-2, (System.currentTimeMillis() - startTimeMillis).toInt(), schema)
        releaseResources()
        callback = null
    }

    private var mainHandler = Handler(Looper.getMainLooper())


    private val jpgExtension = "jpg"
    private val pngExtension = "png"

    /**
     * Reports success only when both the file step and the album step succeeded, so an empty file
     * name plus a successful album save succeeds, while any album failure fails the call.
     */
    private fun notifyResult(filePath: String?, cacheMessage: String?, cacheStatusCode: Int, isSaveImageSuccess: Boolean, message: String?, statusCode: Int, isSaveImageToAlbumSuccess: Boolean) {
        ALog.i(TAG, "isSaveImageSuccess: $isSaveImageSuccess, cacheMessage: $cacheMessage, cacheStatusCode: $cacheStatusCode, isSaveImageToAlbumSuccess: $isSaveImageToAlbumSuccess, message: $message, statusCode: $statusCode")
        if (isSaveImageSuccess && isSaveImageToAlbumSuccess) {
            callback?.let { onSuccess(it, mapOf("status_code" to statusCode, "message" to message, "cache_status_code" to cacheStatusCode, "cache_message" to cacheMessage, "file_path" to filePath)) }
        } else {
            callback?.let { onFailure(it, 0, data = mapOf("status_code" to statusCode, "message" to message, "cache_status_code" to cacheStatusCode, "cache_message" to cacheMessage, "file_path" to filePath)) }
        }
        callback = null
    }

    private fun saveBitmapToFile(bitmap: Bitmap?) {
        // With no file name the file step is skipped and marked successful, so the album step
        // alone decides the result, even for a null bitmap.
        if (fileName.isNullOrEmpty()) {
            saveBitmapToAlbum("", bitmap, "", 0, true)
            return
        }
        val localFileName = fileName
        if (bitmap == null) {
            ALog.i(TAG, "create bitmap fail")
            saveBitmapToAlbum("", bitmap, "create bitmap fail", 0, false)
            return
        }
        // Exactly one dot is required: "shot.png" gives ["shot", "png"], while "shot" or "a.b.png"
        // are rejected. The extension check is case-sensitive, so "PNG" is rejected as well.
        val fileNameInfoList = localFileName!!.split(".")
        if (fileNameInfoList.size != 2) {
            saveBitmapToAlbum("", bitmap, "unSupported fileName format", 0, false)
            return
        }
        val compressFormat = when (fileNameInfoList[1]) {
            jpgExtension -> {
                Bitmap.CompressFormat.JPEG
            }
            pngExtension -> {
                Bitmap.CompressFormat.PNG
            }
            else -> {
                null
            }
        }
        if (compressFormat == null) {
            saveBitmapToAlbum("", bitmap, "unSupported image format", 0, false)
            return
        }
        // Compression and disk I/O run on a ThreadPlus worker, so the album step and the bridge
        // reply are started from that thread, not from the main thread.
        ThreadPlus.submitRunnable(Runnable {
            var fileOutputStream: FileOutputStream? = null
            try {
                // mkdir creates one level only, which is enough because filesDir already exists.
                val screenshotDir = File(appContext.filesDir, "lucky_screenshot")
                if (!screenshotDir.exists())
                    screenshotDir.mkdir()
                val file = File(screenshotDir, localFileName)
                fileOutputStream = FileOutputStream(file)
                // Quality 100 is ignored for PNG and means maximum quality for JPEG.
                bitmap.compress(compressFormat, 100, fileOutputStream)
                fileOutputStream.flush()
                saveBitmapToAlbum(file.absolutePath, bitmap, "success", 1, true)
            } catch (e: Exception) {
                // create file fail
                saveBitmapToAlbum("", bitmap, "create file fail", 0, false)
            }  finally {
                // Close errors are swallowed so they cannot replace the result already reported
                // from the try or catch block.
                try {
                    fileOutputStream?.close()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Passes the file-step outcome through unchanged and adds the album outcome: 1 for success, 0
     * for failure, -6 when album permission is missing. The album copy is always requested as PNG,
     * whatever the file format.
     */
    private fun saveBitmapToAlbum(filePath: String, bitmap: Bitmap?, cacheMessage: String, cacheStatusCode: Int, isSaveImageSuccess: Boolean) {
        ALog.d(TAG, "filePath: $filePath, cacheMessage: $cacheMessage, cacheStatusCode: $cacheStatusCode, isSaveImageSuccess: $isSaveImageSuccess")
        LuckyCatConfigManager.getInstance()
            .cacheBitmapToAlbum(bitmap, "png", object : ISaveBitmapCallBack {
                override fun onSuccess() {
                    notifyResult(filePath, cacheMessage, cacheStatusCode, isSaveImageSuccess,"success", 1, true)
                }

                override fun onFail() {
                    notifyResult(filePath, cacheMessage, cacheStatusCode, isSaveImageSuccess,"save bit map to local failed", 0, false)

                }

                override fun onNoPermission() {
                    notifyResult(filePath, cacheMessage, cacheStatusCode, isSaveImageSuccess,"no album permissions", -6, false)
                }
            })
    }

    override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
        // Walks the provided Context down to its Activity; without one the view cannot be
        // attached, so the call fails immediately.
        val parentActivity = provideContext(Context::class.java)?.findActivity()
        if (parentActivity == null) {
            Logger.d(TAG, "the activity is null ,return")
            onFailure(callback, 0, data = mapOf("message" to "the activity is null"))
            return
        }
        startTimeMillis = System.currentTimeMillis()
        try {
            Logger.d(TAG, "start handle the task")
            // Cancels a timeout left pending by an earlier call on this instance before a new one
            // is scheduled.
            mainHandler.removeCallbacksAndMessages(null)
            subscribeShareEvent()
            val data = ParamUtils.getRawData(params, "raw_data") ?: hashMapOf()
            val requestSchema: String = params.optString("schema", "")
            // Timeout is in seconds, 5 by default, and is converted to milliseconds when posted
            // below.
            val timeOut: Int = XBaseParamModel.getIntValue(params, "time_out", 5)
            screenHeight = XBaseParamModel.getIntValue(params, "height", screenHeight)
            screenWidth = XBaseParamModel.getIntValue(params, "width", screenWidth)
            fileName = params.optString("file_name", "")
            schema = requestSchema
            // Until it is added to the content view below, this weak reference is the only
            // reference to the new container.
            containerRef = WeakReference(BulletContainerView(parentActivity))
            val mappedSchema: String = if (ProxySchemaUtil.isProxySchema(requestSchema)) {
                ProxySchemaV2.map(null, requestSchema, null)
                    .also { Logger.i(TAG, "shcema = $requestSchema, realShowLynxDialog, after map schema = $it") }
            } else requestSchema
            val uri = mappedSchema?.let { Uri.parse(it) } ?: Uri.EMPTY

            val bundle = Bundle()
            // Passes the caller's "raw_data" to the page as its initial data, serialized as a JSON
            // string.
            bundle.putString("initial_data", JSONObject(data).toString())

            SchemaConfig().apply {
                addInterceptor(PackagesInterceptor(listOf("campaign")))
                addInterceptor(BundleInterceptor(bundle))
            }.also {
                // The config, with its package and bundle interceptors, is bound to the URI before
                // loadUri, so loading that URI can pick it up.
                SchemaService.getInstance().bindConfig(uri, it)
            }
            containerRef?.get()?.let {
                it.isClickable = false
                it.isFocusable = false
                it.bind("BDUG_BID")
                it.loadUri(uri, bundle, null)
                // Fully transparent and neither clickable nor focusable, so the page lays out and
                // renders while the user cannot see or touch it.
                it.alpha = 0f
                parentActivity.window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content)?.addView(it)
                if (parentActivity is FragmentActivity) {
                    parentActivity.lifecycle.addObserver(lifecycleObserver)
                }
                // Stored only once the view is attached, so the timeout, the event handler and
                // onDestroy answer this callback.
                this.callback = callback
                mainHandler.postDelayed(timeoutRunnable, timeOut * 1000L)
                return
            }
            // Reached only when the weak reference was already cleared before the view could be
            // attached.
            onFailure(callback, 0, data = mapOf("message" to "Exception when get a BulletView"))
            reportTail(0, (System.currentTimeMillis() - startTimeMillis).toInt(), mappedSchema)
            releaseResources()
            this.callback = null
        } catch (e: Throwable) {
            onFailure(callback, 0, data = mapOf("message" to "Exception when call handle $callback"))
            reportTail(0, (System.currentTimeMillis() - startTimeMillis).toInt(), schema)
        }


    }

    private fun releaseResources() {
        Logger.d(TAG, "call release resource")
        // Uses the view's own context to find the content view it was attached to; if that context
        // is not an Activity, the view is left where it is.
        containerRef?.get()?.let { view ->
            (view.context as? Activity)?.window?.decorView?.rootView?.findViewById<ViewGroup>(android.R.id.content)?.removeView(view)
        }
        unsubscribeShareEvent()
        // Also cancels the pending timeout, so a finished capture cannot be followed by a timeout
        // reply.
        mainHandler.removeCallbacksAndMessages(null)
        containerRef = null
    }

    private fun unsubscribeShareEvent() {
        EventCenter.unregisterJsEventSubscriber("shareImageLoadSuccess", jsEventSubscriber)
        isSubscribed = false
    }

    /**
     * Every JS event named "shareImageLoadSuccess" received while subscribed triggers a capture.
     */
    private fun subscribeShareEvent() {
        if (!isSubscribed) {
            EventCenter.registerJsEventSubscriber("shareImageLoadSuccess", jsEventSubscriber)
            isSubscribed = true
        }
    }

    /**
     * Measures the view at exactly the target size and lays it out at the origin, so it can be
     * drawn without being shown; the bitmap takes the laid-out width and height.
     */
    private fun View.drawViewToBitmap(targetWidth: Int, targetHeight: Int): Bitmap? {
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            targetWidth,
            View.MeasureSpec.EXACTLY
        )
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            targetHeight,
            View.MeasureSpec.EXACTLY
        )
        measure(widthMeasureSpec, heightMeasureSpec)
        layout(0, 0, measuredWidth, measuredHeight)
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            Canvas(this).also {
                draw(it)
                Logger.d(
                    TAG,
                    "success draw the view on a bitmap with width $targetWidth and height $targetHeight"
                )
            }
        }
    }

    /**
     * cost is the time in milliseconds since handle() started; code is 0 for failures and -2 for a
     * timeout.
     */
    private fun reportTail(code: Int, cost: Int, schema: String?) {
        val params = hashMapOf<String, String?>()
        params["code"] = code.toString()
        params["cost"] = cost.toString()
        params["schema"] = schema
    }

    /**
     * Unwraps nested ContextWrappers until an Activity is found, giving null for any other base
     * context.
     */
    tailrec fun Context?.findActivity(): Activity? {
        return when (this) {
            null -> null
            is Activity -> this
            is ContextWrapper -> this.baseContext.findActivity()
            else -> null
        }
    }

    /**
     * Prefers a nested ContextProviderFactory obtained from the outer factory and falls back to
     * the outer factory when that yields nothing.
     */
    override fun <T> provideContext(clz: Class<T>): T? {
        contextProviderFactory?.provideInstance(ContextProviderFactory::class.java)?.also {
            it.provideInstance(clz)?.also {
                return it
            }
        }
        return contextProviderFactory?.provideInstance(clz)
    }

    /**
     * When the strategy settings provide a bridge list, background running is allowed only if this
     * method's name is in that list; otherwise the default applies.
     */
    override fun canRunInBackground() = BridgeScheduleStrategy.getStrategySettings()?.bridgeList?.contains(name) ?: super.canRunInBackground()

    companion object {
        private const val TAG = "ScreenshotFeViewMethod"
    }
}
