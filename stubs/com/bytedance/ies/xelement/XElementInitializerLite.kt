// Stand-in for the x-elements: holds the lite x-elements' config for the process.
package com.bytedance.ies.xelement

class XElementInitializerLite private constructor() {
    @Volatile
    private var current: XElementConfigLite? = null

    val config: XElementConfigLite?
        get() = current

    fun setConfig(config: XElementConfigLite) {
        current = config
    }

    companion object {
        val instance = XElementInitializerLite()
    }
}
