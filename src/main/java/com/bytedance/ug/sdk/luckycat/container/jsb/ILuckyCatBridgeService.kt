package com.bytedance.ug.sdk.luckycat.container.jsb

import com.bytedance.ies.xbridge.XBridgeMethod

/**
 * The bridges this plug-in gives the SDK: the classes a container registers, the fetch bridge on
 * its own, and instances of the bridges to set up before the others.
 */
interface ILuckyCatBridgeService {
    fun getXBridge(): MutableList<Class<out XBridgeMethod>>

    fun getFetchXBridge(): Class<out XBridgeMethod>?

    fun getHighPriorityXBridges(): List<XBridgeMethod>
}
