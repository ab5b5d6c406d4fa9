/*
 * Bridge method that returns, under the key container_id, the id of the view container hosting the
 * calling page, always with code 1.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.lynx.ILuckyCatViewContainer
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

import org.json.JSONObject

@XBridgeMethod(name = "luckycatGetContainerID")
class LuckycatGetContainerIDMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatGetContainerID"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val result = JSONObject()
        val containerView: ILuckyCatViewContainer? = getContainerView()
        // When there is no container view, the string "-1" is sent instead of an id, so callers
        // should read "-1" as no container.
        val containerID = containerView?.getContainerID() ?: "-1"
        result.put("container_id", containerID)
        callback(1, result, "")
    }

}
