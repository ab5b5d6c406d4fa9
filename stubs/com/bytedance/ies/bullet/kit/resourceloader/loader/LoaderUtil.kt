// Stand-in for the Bullet container framework: the resource loader's string helpers.
package com.bytedance.ies.bullet.kit.resourceloader.loader

object LoaderUtil {
    @JvmStatic
    fun isNotNullOrEmpty(value: String?): Boolean = !value.isNullOrEmpty()
}
