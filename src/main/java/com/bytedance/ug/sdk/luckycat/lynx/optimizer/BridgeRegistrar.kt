/*
 * Registers bridges off the calling thread: preloadBridges submits one shared Runnable to the
 * normal executor. That Runnable appends the fetch XBridge to LuckyCat's XBridge list, then asks
 * the Flower service, when one is registered, to register its bridges with a new context provider
 * factory and a LuckyCat call interceptor.
 */
package com.bytedance.ug.sdk.luckycat.lynx.optimizer

import android.content.Context
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.container.jsb.LuckyCatBridgeServiceProxy
import com.bytedance.ug.sdk.luckycat.impl.network.thread.TTExecutors
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.lynx.bridge.LuckyCatBridgeCallInterceptor
import com.bytedance.ug.sdk.luckycat.service.flower.IFlowerService
import com.bytedance.ug.sdk.service.UgServiceMgr

/**
 * Bridge 预加载和注册
 *
 * 在后台线程中注册 XBridge 与 Flower Bridge
 */
object BridgeRegistrar {

    fun preloadBridges(context: Context) {
        // Returns immediately; registration completes later on an executor thread, so the bridges
        // may not be in place yet when this call returns.
        TTExecutors.getNormalExecutor().submit(
            XBridgeLoadTask
        )
    }

    private object XBridgeLoadTask : Runnable {
        override fun run() {
            ALog.i("PerformanceOptimizer", "optLoadXBridge")
            registerBridges()
            ALog.i("PerformanceOptimizer", "optLoadXBridge finish")
        }
    }

    private fun registerBridges() {
        // 将 fetch XBridge 加入 LuckyCat 的 XBridge 列表
        val xBridges = LuckyCatSDK.getLuckyCatXBridges(false)
        val fetchBridge = LuckyCatBridgeServiceProxy.getFetchXBridge()
        // The XBridge list is changed in place, and the fetch bridge is added only when both it
        // and the list are non-null.
        if (fetchBridge != null && xBridges != null) {
            xBridges.add(fetchBridge)
        }

        // 通过服务获取 Flower 服务并注册其 Bridge
        val flowerService = UgServiceMgr.get(IFlowerService::class.java)
        // When no Flower service is registered, the safe call skips Flower registration without
        // any error.
        flowerService?.registerBridges(
            XContextProviderFactory(),
            LuckyCatBridgeCallInterceptor()
        )
    }
}
