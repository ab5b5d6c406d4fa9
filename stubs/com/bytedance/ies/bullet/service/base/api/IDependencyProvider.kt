// Stand-in for the Bullet container framework: extra dependencies handed to services.
package com.bytedance.ies.bullet.service.base.api

interface IDependencyProvider {
    fun <T> get(clazz: Class<T>): T?

    fun <T> put(clazz: Class<T>, value: T?)
}
