/*
 * Reads the OpenGL ES version from the device configuration.
 */
package com.bytedance.ug.sdk.luckycat.lynx.utils

import android.app.ActivityManager
import android.content.Context

import com.bytedance.ug.sdk.luckycat.impl.utils.ALog

object GlesVersionUtil {

    fun getGlesVersion(context: Context?): Int {
        return try {
            val am = context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val configurationInfo = am.deviceConfigurationInfo
            // Any failure, including a null context or configuration reaching !!, is logged and
            // yields 0.
            configurationInfo!!.reqGlEsVersion
        } catch (th: Throwable) {
            ALog.e("CommonUtil", "getGLESVersion failed! reason: " + th.message)
            0
        }
    }
}
