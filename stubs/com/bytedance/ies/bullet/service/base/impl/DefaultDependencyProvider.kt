// Stand-in for the Bullet container framework: a dependency provider keeping instances by type.
package com.bytedance.ies.bullet.service.base.impl

import com.bytedance.ies.bullet.service.base.api.IDependencyProvider
import java.util.concurrent.ConcurrentHashMap

open class DefaultDependencyProvider : IDependencyProvider {
    private val values = ConcurrentHashMap<Class<*>, Any>()

    override fun <T> get(clazz: Class<T>): T? = clazz.cast(values[clazz])

    override fun <T> put(clazz: Class<T>, value: T?) {
        if (value == null) values.remove(clazz) else values[clazz] = value
    }
}
