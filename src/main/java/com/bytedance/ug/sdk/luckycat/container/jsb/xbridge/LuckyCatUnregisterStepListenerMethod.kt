/*
 * Handles the bridge call luckycatUnregisterStepListener. It asks the shared config manager to
 * stop step monitoring, then replies with code 1 and "success" when the manager reports pedometer
 * support, or code 0 and "failed" otherwise. The stop call runs first in every case, and the reply
 * depends only on the support flag.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

@XBridgeMethod(name = "luckycatUnregisterStepListener")
class LuckyCatUnregisterStepListenerMethod : BaseLuckyCatXBridgeMethod() {

    override val name: String = "luckycatUnregisterStepListener"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        LuckyCatConfigManager.getInstance().stopStepMonitor();
        if (LuckyCatConfigManager.getInstance().isSupportPedometer) {
            callback(1, msg = "success")
        } else {
            callback(0, msg = "failed")
        }
    }
}
