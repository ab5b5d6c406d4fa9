/*
 * Replies with a single start_time value, computed on each call from the wall clock and the
 * elapsed-realtime clock.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.os.Process
import android.os.SystemClock
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatGetStartTime")
class LuckyCatStartTimeXBridge : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatGetStartTime"

    /**
     * The process age is elapsedRealtime minus the process's start elapsed time, and it is
     * subtracted from now. At a wall time of 1,000,000 ms, with 50,000 ms elapsed and a start at
     * 20,000, start_time is 970,000. A change of the wall clock moves the result with it.
     */
    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // The process start time, in ms since the epoch.
        val startTime = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime())
        val result = JSONObject()
        result.put("start_time", startTime)
        callback.invoke(1, result, "success")
    }
}
