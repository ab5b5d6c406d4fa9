// Stand-in for the x-element API: the loader an element gets its resources through.
package com.bytedance.ies.xelement.api

interface IXResourceLoader<T> {
    fun loadResource(resUrl: String, resolve: (T) -> Unit, reject: (Throwable, isDefault: Boolean) -> Unit)
}
