// Stand-in for the Bullet container framework: adds a Bundle's values to a schema's values.
package com.bytedance.ies.bullet.service.schema.interceptor

import android.os.Bundle

class BundleInterceptor(private val bundle: Bundle) {
    fun intercept(values: MutableMap<String, String>) {
        bundle.keySet().forEach { key -> bundle.get(key)?.let { values.putIfAbsent(key, it.toString()) } }
    }
}
