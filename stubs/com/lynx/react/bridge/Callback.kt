// Stand-in for the Lynx engine: the page's callback of a module call.
package com.lynx.react.bridge

fun interface Callback {
    fun invoke(vararg args: Any?)
}
