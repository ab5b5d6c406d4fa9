/*
 * Bridge handler that records an app-log event from the page, tagging it with an act_id when an
 * activity id is given. It reads the event name and nested params, resolves the activity id, asks
 * ILuckyDogService for its hash and writes that hash into the params before sending the event.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.model.LuckyCatEvent
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckycat.impl.xbridge.getJSONObjectByKey
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogService
import com.bytedance.ug.sdk.service.UgServiceMgr

@XBridgeMethod(name = "luckycatSendAppLog")
class LuckyCatSendLogMethod : BaseLuckyCatXBridgeMethod() {

    override val name = "luckycatSendAppLog"

    override fun canRunInBackground(): Boolean {
        return true
    }

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType,
    ) {
        val eventName = params.optString("event_name", "")
        // innerParams may be null; then no act_id can be written and the event is sent with null
        // params.
        val innerParams = params.getJSONObjectByKey("params")
        // The top-level activity_id wins; params.activity_id is used only when the top-level one
        // is empty, e.g. top-level "" and params "42" gives "42".
        val activityIdFromParams = params.optString("activity_id", "")
        val activityIdFromExtra = innerParams?.optString("activity_id")
        var activityId: String? = null
        activityId = if (activityIdFromParams.isEmpty()) {
            activityIdFromExtra
        } else {
            activityIdFromParams
        }

        // act_id is added only when an id resolves, the service is registered and it returns a
        // hash; otherwise the params go out unchanged.
        if (!activityId.isNullOrEmpty()) {
            val luckyDogService = UgServiceMgr.get(ILuckyDogService::class.java)
            if (luckyDogService != null) {
                val actHash = luckyDogService.getActHash(activityId)
                if (actHash != null) {
                    //传了activity_id时，通过activity_id获取actHash并写入act_id打点
                    innerParams?.put("act_id", actHash)
                }
            }
        }

        LuckyCatEvent.onAppLogEvent(
            eventName,
            innerParams
        )
        // Success is reported with no check on the event name, which may be empty.
        callback.invoke(1, msg = "success")
    }
}
