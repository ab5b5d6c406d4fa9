// Stand-in for the x-element API: a loader an element gets its resources through synchronously.
package com.bytedance.ies.xelement.api

interface IXSyncResourceLoader<T> {
    fun loadResource(s: String): T
}
