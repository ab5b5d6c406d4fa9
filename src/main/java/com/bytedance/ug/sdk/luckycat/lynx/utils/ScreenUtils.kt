/*
 * Reads screen metrics, using the app context from LuckyCatConfigManager when no context is given.
 * getScreenSize returns [width, height] in pixels, or null if anything throws. getStatusBarHeight
 * returns the platform status bar dimension in pixels, or 0 when it is missing or the lookup
 * fails.
 */
package com.bytedance.ug.sdk.luckycat.lynx.utils

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog

object ScreenUtils {
    fun getScreenSize(context: Context?): IntArray? {
        var context = context
        if (context == null) context = LuckyCatConfigManager.getInstance().appContext
        return try {
            val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            val display = wm?.defaultDisplay
            if (display != null) {
                val size = Point()
                // getRealSize, available from API 17, includes system decoration such as the
                // navigation bar. Older releases use getSize, which leaves it out.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    display.getRealSize(size)
                } else {
                    display.getSize(size)
                }
                intArrayOf(size.x, size.y)
            } else {
                // Without a display from the WindowManager, the size comes from resource display
                // metrics.
                val dm: DisplayMetrics = context.getResources().getDisplayMetrics()
                intArrayOf(dm.widthPixels, dm.heightPixels)
            }
        } catch (th: Throwable) {
            ALog.e("ScreenUtils", "getScreenSize failed! reason: " + th.message)
            null
        }
    }

    fun getStatusBarHeight(context: Context?): Int {
        var context = context
        if (context == null) context = LuckyCatConfigManager.getInstance().appContext
        return try {
            val res = context!!.applicationContext.resources
            val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 for a missing resource, which gives a height of 0.
            if (resourceId > 0) res.getDimensionPixelSize(resourceId) else 0
        } catch (th: Throwable) {
            ALog.e("ScreenUtils", "getStatusBarHeight failed! reason: " + th.message)
            0
        }
    }
}
