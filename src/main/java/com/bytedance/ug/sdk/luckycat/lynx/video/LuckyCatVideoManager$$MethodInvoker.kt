/*
 * Sends a Lynx UI method call to the matching LuckyCatVideoManager method by name. Only
 * scrollIntoView takes no callback, and names that match no case are answered with code 3 on the
 * callback.
 */
package com.bytedance.ug.sdk.luckycat.lynx.video

import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

class `LuckyCatVideoManager$$MethodInvoker` : LynxUIMethodInvoker<LuckyCatVideoManager> {

    override fun invoke(manager: LuckyCatVideoManager, methodName: String, params: ReadableMap?, callback: Callback) {
        try {
            // Name matching is exact and case-sensitive.
            when(methodName) {
                "getDuration" -> manager.getDuration(callback)
                "takeScreenshot" -> manager.takeScreenshot(params, callback)
                "boundingClientRect" -> manager.boundingClientRect(params, callback)
                "requestUIInfo" -> manager.requestUIInfo(params, callback)
                "scrollIntoView" -> manager.scrollIntoView(params)
                // unknown method
                else -> callback.invoke(3)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from the manager is printed and then rethrown as a RuntimeException
            // whose message holds the method name and the original exception's text.
            throw RuntimeException("invokeMethod error: " + methodName + "\n" + e.toString())
        }

    }
}
