/*
 * Subclasses write only the three-argument handle. The bridge-facing handle finds a context and a
 * download manager, turns the params into JSON, and maps the Boolean or a thrown error to a reply.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ug.sdk.luckycat.api.download.ILuckyCatAppDownloadManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.impl.xbridge.getJSONObjectByKey
import org.json.JSONObject

/**
 * The download bridges: the request as JSON goes to the container's download manager, and its
 * Boolean result picks the 1 or 0 reply. The download events reach the page through the container.
 */
abstract class BaseLuckyCatDownloadMethod : BaseLuckyCatXBridgeMethod() {

    /**
     * Return true for the 1 reply and false for the 0 reply. Anything this throws is caught by the
     * caller, and its text becomes the message of the 0 reply.
     */
    abstract fun handle(
        context: Context,
        downloadManager: ILuckyCatAppDownloadManager,
        params: JSONObject
    ): Boolean

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // The current activity is tried first. The container is asked for a Context only when
        // there is no activity.
        val context = curActivity ?: provideContext(Context::class.java)
        if (context == null) {
            callback.invoke(0, null, "context is null")
            return
        }
        // The download manager comes only from the container. Without one, the call fails before
        // any JSON is built.
        val downloadManager = provideContext(ILuckyCatAppDownloadManager::class.java)
        if (downloadManager == null) {
            callback.invoke(0, null, "download manager is null")
            return
        }
        val result = try {
            // A params map that gives no JSON object is passed on as an empty JSONObject, so
            // subclasses never get null.
            handle(context, downloadManager, params.getJSONObjectByKey() ?: JSONObject())
        } catch (t: Throwable) {
            // Any Throwable, errors included, ends in one 0 reply carrying its toString. The
            // return keeps the result branch below from replying a second time.
            callback.invoke(0, null, t.toString())
            return
        }
        if (result) {
            callback.invoke(1, null, "success")
        } else {
            callback.invoke(0, null, "failed")
        }
    }
}
