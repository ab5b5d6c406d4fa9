// Stand-in for the Lynx engine: a UI element that renders one tag (the stand-in renders nothing).
package com.lynx.tasm.behavior.ui

import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.JavaOnlyMap
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.LynxContext

open class LynxUI<T>(val lynxContext: LynxContext?) {
    // ---- The methods a page can call on any UI: the stand-in lays nothing out, so its box is empty.
    fun boundingClientRect(params: ReadableMap?, callback: Callback) {
        callback.invoke(0, JavaOnlyMap().apply {
            for (key in listOf("left", "top", "right", "bottom", "width", "height")) put(key, 0)
        })
    }

    fun requestUIInfo(params: ReadableMap?, callback: Callback) {
        callback.invoke(0, JavaOnlyMap())
    }

    fun scrollIntoView(params: ReadableMap?) {}

    /** Nothing is drawn, so there is nothing to shoot: reports the invalid-state code 5. */
    fun takeScreenshot(params: ReadableMap?, callback: Callback) {
        callback.invoke(5, "nothing rendered")
    }
}
