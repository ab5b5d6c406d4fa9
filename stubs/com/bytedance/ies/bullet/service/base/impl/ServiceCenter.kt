// Stand-in for the Bullet container framework: the registry of services, per bid.
package com.bytedance.ies.bullet.service.base.impl

import java.util.concurrent.ConcurrentHashMap

class ServiceCenter private constructor() {
    private val services = ConcurrentHashMap<String, ConcurrentHashMap<Class<*>, Any>>()

    fun <T : Any> bind(bid: String, type: Class<T>, service: T): ServiceCenter {
        services.getOrPut(bid) { ConcurrentHashMap() }[type] = service
        return this
    }

    fun <T : Any> bind(type: Class<T>, service: T): ServiceCenter = bind(DEFAULT_BID, type, service)

    fun <T : Any> unbind(bid: String, type: Class<T>) {
        services[bid]?.remove(type)
    }

    /** The service bound for [bid], or else the default one. */
    fun <T : Any> get(bid: String, type: Class<T>): T? =
        (services[bid]?.get(type) ?: services[DEFAULT_BID]?.get(type))?.let { type.cast(it) }

    fun <T : Any> get(type: Class<T>): T? = get(DEFAULT_BID, type)

    companion object {
        const val DEFAULT_BID = "default_bid"
        private val INSTANCE = ServiceCenter()

        @JvmStatic
        fun instance(): ServiceCenter = INSTANCE
    }
}
