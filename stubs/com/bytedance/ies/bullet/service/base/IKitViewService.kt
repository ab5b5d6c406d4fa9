// Stand-in for the Bullet container framework: one page view made by a kit.
package com.bytedance.ies.bullet.service.base

import android.view.View

interface IKitViewService {
    fun ensureViewCreated()
    fun realView(): View?
    fun load(url: String)
    fun sendEvent(eventName: String, params: List<Any?>?)
    fun onShow()
    fun onHide()
    fun destroy()
}
