/*
 * Builds the absolute path of a fixed subdirectory under the app's internal files directory. It
 * returns an empty string when the context is null or when building the path throws.
 */
package com.bytedance.ug.sdk.luckycat.lynx.utils

import android.content.Context
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import java.io.File

object GeckoDirUtils {
    @JvmStatic
    fun getGeckoBaseDir(context: Context?): String {
        if (null == context) {
            ALog.i("getGeckoBaseDir", "try get gecko base dir, but context is null, return null")
            return ""
        } else {
            // Only builds the path string; the directory is not created here.
            try {
                return File(
                    context.filesDir,
                    "luckycat_gecko_root_dir"
                ).absolutePath
            } catch (e: Throwable) {
                ALog.e("getGeckoBaseDir", "get geckoBaseDir Throwable : " + e.message)
                return ""
            }
        }
    }
}
