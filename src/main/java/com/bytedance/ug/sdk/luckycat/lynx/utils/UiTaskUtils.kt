package com.bytedance.ug.sdk.luckycat.lynx.utils

import android.os.Handler
import android.os.Looper

object UiTaskUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs the task at once on the main thread, or posts it there from any other thread.
     */
    fun runOnUiThread(task: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task()
        } else {
            mainHandler.post(FunctionRunnable(task))
        }
    }
}
