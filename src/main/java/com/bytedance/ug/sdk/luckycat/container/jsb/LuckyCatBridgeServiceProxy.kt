/*
 * Nothing is built until the first call; after that, the lazy field holds one implementation that
 * all three methods share.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.LuckyCatBridgeServiceImpl

/**
 * Hands each call on to the bridge service of this plug-in.
 */
object LuckyCatBridgeServiceProxy : ILuckyCatBridgeService {

    /**
     * The lazy delegate uses its default synchronized mode, so concurrent first calls still build
     * only one LuckyCatBridgeServiceImpl.
     */
    private val service: ILuckyCatBridgeService by lazy { LuckyCatBridgeServiceImpl() }

    override fun getXBridge(): MutableList<Class<out XBridgeMethod>> = service.getXBridge()

    override fun getFetchXBridge(): Class<out XBridgeMethod>? = service.getFetchXBridge()

    override fun getHighPriorityXBridges(): List<XBridgeMethod> = service.getHighPriorityXBridges()
}
