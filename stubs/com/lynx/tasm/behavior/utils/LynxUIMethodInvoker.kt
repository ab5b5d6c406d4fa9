// Stand-in for the Lynx engine: calls a UI's page-callable method by name.
package com.lynx.tasm.behavior.utils

import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap

interface LynxUIMethodInvoker<T> {
    fun invoke(manager: T, methodName: String, params: ReadableMap?, callback: Callback)
}
