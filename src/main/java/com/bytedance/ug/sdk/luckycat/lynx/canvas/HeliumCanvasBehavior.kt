package com.bytedance.ug.sdk.luckycat.lynx.canvas

import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.behavior.ui.canvas.LynxHeliumCanvas

/**
 * Registered as "canvas" only after Helium init succeeds. Each UI it creates is a
 * LynxHeliumCanvas.
 */
class HeliumCanvasBehavior internal constructor(name: String?) : Behavior(name) {
    override fun createUI(context: LynxContext?): LynxUI<*> {
        return LynxHeliumCanvas(context)
    }

}
