/*
 * Reports the front end's ready or failed state to the hosting container view. It calls
 * onPageReady and tells the view's page hook about success, or about an error with code 90100. For
 * bullet containers it also enqueues a "pageReady" event on EventCenter with code 1 or 0. When
 * there is no container view, LuckyCatEvent.lynxJsbReadyErrorEvent is recorded instead.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.net.Uri
import android.text.TextUtils
import com.bytedance.ies.bullet.core.BulletContextManager
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.event.Event
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.ies.xbridge.optBoolean
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.impl.model.LuckyCatEvent
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatPageReady")
class LuckyCatPageReadyMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatPageReady"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val bulletContainer = isBulletContainer()
        val lynxContainerView = getContainerView()
        // is_ready defaults to false, so a call without it is treated as a failed load: the error
        // page hook fires and the event code is 0.
        val isReady = params.optBoolean("is_ready", false)
        lynxContainerView?.run {
            // runCatching swallows any exception from onPageReady, so the page hook, the event and
            // the reply below still run.
            runCatching { onPageReady(isReady) }
            if (isReady) {
                viewPageHook?.onPageShowSuccess()
            } else {
                viewPageHook?.errorPageShow(90100, "fe_page_load_error")
            }
            // the pageReady event is only sent from bullet containers
            if (bulletContainer) {
                val eventJsonObject = JSONObject().apply {
                    put("code", if (isReady) 1 else 0)
                }
                val eventData = DefaultXReadableMapImpl(eventJsonObject)
                val event = Event("pageReady", 0L, eventData).apply {
                    // A null containerID becomes an empty string on the event. targetContainerID
                    // is set only while addTargetContainerIdToPageReadyEvent is on; otherwise it
                    // is left untouched.
                    this.containerID = this@run.containerID ?: ""
                    if (LuckyCatSettingsManger.getInstance().addTargetContainerIdToPageReadyEvent()) {
                        this.targetContainerID = this@run.containerID ?: ""
                    }
                }
                EventCenter.enqueueEvent(event)

                if (isReady) {
                    val currentUrl = getCurrentUrl()
                    if (!TextUtils.isEmpty(currentUrl)) {
                        Uri.parse(currentUrl).path
                    }
                    val bulletContext = containerID?.let {
                        BulletContextManager.getInstance().getContext(it)
                    }
                    bulletContext?.bulletPerfMetric?.takeIf {
                        it.getTimeStamp("container_init_time") > 0
                    }?.let {
                        System.currentTimeMillis()
                    }
                    if (!containerID.isNullOrBlank()) {
                        bulletContext?.scene
                    }
                    try {
                        Uri.parse(
                            bulletContext?.schemaModelUnion?.schemaData?.originUrl?.toString()
                        )?.getQueryParameter("bullet_first_load_task_tab") == "1"
                    } catch (e: Throwable) {
                    }
                }
            }
        } ?: run {
            // Reached only when getContainerView() returns null; no hook or event runs in that
            // case.
            LuckyCatEvent.lynxJsbReadyErrorEvent()
        }
        ALog.i("LuckycatContainer", "luckycatPageReady isReady=$isReady")
        // The reply is 1 "success" in every case, including a false is_ready and a missing
        // container view, because the page's state is reported through the hooks and events
        // instead.
        callback.invoke(1, null, "success")
    }
}
