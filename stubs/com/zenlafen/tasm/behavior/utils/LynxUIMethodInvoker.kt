// Stand-in for the Lynx engine: calls a UI's page-callable method by name.
package com.zenlafen.tasm.behavior.utils

import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap

interface LynxUIMethodInvoker<T> {
    fun invoke(manager: T, methodName: String, params: ReadableMap?, callback: Callback)
}
