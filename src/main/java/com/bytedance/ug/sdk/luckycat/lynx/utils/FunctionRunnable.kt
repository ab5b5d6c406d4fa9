/*
 * Adapts a Kotlin lambda to Runnable, running it and discarding its result.
 */
package com.bytedance.ug.sdk.luckycat.lynx.utils

internal class FunctionRunnable(private val block: () -> Any) : Runnable {

    override fun run() {
        block.invoke()
    }

}
