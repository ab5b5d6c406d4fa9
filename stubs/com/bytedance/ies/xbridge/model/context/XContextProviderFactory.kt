// Stands in for the xbridge framework's context holder: what a container hands its bridges, by type, held strongly or weakly.
package com.bytedance.ies.xbridge.model.context

import java.lang.ref.WeakReference

class XContextProviderFactory {
    private val providers = HashMap<Class<*>, () -> Any?>()

    fun <T> registerHolder(clazz: Class<T>, instance: T?) {
        providers[clazz] = { instance }
    }

    fun <T> registerWeakHolder(clazz: Class<T>, instance: T?) {
        val ref = WeakReference(instance)
        providers[clazz] = { ref.get() }
    }

    fun <T> provideInstance(clazz: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return providers[clazz]?.invoke() as T?
    }
}
