/*
 * Adapts a Kotlin lambda to Runnable and discards its return value.
 */
package com.bytedance.ug.sdk.luckycat.lynx.utils

internal class Function0Runnable constructor(private val function: () -> Any): Runnable {

    override fun run() {
        function.invoke()
    }
}
