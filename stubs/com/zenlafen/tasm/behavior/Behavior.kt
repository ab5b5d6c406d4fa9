// Stand-in for the Lynx engine: a tag name with the UI or layout node that renders it.
package com.zenlafen.tasm.behavior

import com.zenlafen.tasm.behavior.shadow.ShadowNode
import com.zenlafen.tasm.behavior.ui.LynxUI

open class Behavior(val name: String) {
    open fun createUI(context: LynxContext): LynxUI<*>? = null

    open fun createShadowNode(): ShadowNode? = null
}
