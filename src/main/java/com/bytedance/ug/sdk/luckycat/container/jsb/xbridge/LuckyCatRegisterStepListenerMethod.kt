/*
 * Registers the page for step updates once checkPedometerReady passes. It starts the manager's
 * step monitor with a listener that hands each new count to sendCurrentStepCount.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IStepChangeListener
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

/**
 * After success, each step change reaches the page as luckycatOnStepChange, until the unregister
 * bridge stops the monitor.
 */
@XBridgeMethod(name = "luckycatRegisterStepListener")
class LuckyCatRegisterStepListenerMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatRegisterStepListener"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        if (!checkPedometerReady(curActivity, callback)) {
            return
        }
        // Each call starts the monitor with a new listener, which captures this bridge and passes
        // it to sendCurrentStepCount with each count.
        LuckyCatConfigManager.getInstance().startStepMonitor(object : IStepChangeListener {
            override fun onStepChange(currentStep: Int) {
                sendCurrentStepCount(currentStep, this@LuckyCatRegisterStepListenerMethod)
            }
        })
        // The success reply is sent right after the monitor is started, not after the first step
        // change.
        callback(1, msg = "success")
    }
}
