// Stand-in for the Bullet container framework: the interceptors bound to a schema URL.
package com.bytedance.ies.bullet.service.sdk

import com.bytedance.ies.bullet.service.schema.interceptor.BundleInterceptor
import com.bytedance.ies.bullet.service.schema.interceptor.PackagesInterceptor

class SchemaConfig {
    val interceptors = mutableListOf<BundleInterceptor>()

    fun addInterceptor(interceptor: BundleInterceptor) {
        interceptors.add(interceptor)
    }

    /** The stand-in's schema values come from the URL and bundles only: named packages add none. */
    fun addInterceptor(interceptor: PackagesInterceptor) {
    }
}
