/*
 * Holds a process-wide instance, created lazily on first access, whose localConfig must be
 * assigned before any read.
 */
package com.bytedance.ug.sdk.luckycat.lynx.video

import com.bytedance.ies.xelement.XElementConfigLite

class LuckyCatVideoConfig private constructor() {
    companion object {
        private val lazyInstance = lazy {
            LuckyCatVideoConfig()
        }
        val instance: LuckyCatVideoConfig by lazyInstance
    }

    // 保存本地配置
    lateinit var localConfig: XElementConfigLite
}
