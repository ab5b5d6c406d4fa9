/*
 * Registers a Lynx behavior whose UI is a LynxHeliumCanvas built from the given context, under
 * whatever tag name the caller passes.
 */
package com.bytedance.ug.sdk.luckycat.lynx.canvas

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.lynx.tasm.behavior.ui.canvas.LynxHeliumCanvas

class HeliumCanvasBehavior internal constructor(name: String?) : Behavior(name) {
    override fun createUI(context: LynxContext?): LynxUI<*> {
        return LynxHeliumCanvas(context)
    }

}
