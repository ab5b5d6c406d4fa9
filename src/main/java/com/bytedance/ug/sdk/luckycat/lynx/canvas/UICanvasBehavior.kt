/*
 * Registers a behavior whose UI is a UICanvas; LuckyCatCanvasCreator adds it under the "canvas-ng"
 * tag.
 */
package com.bytedance.ug.sdk.luckycat.lynx.canvas

import com.lynx.canvas.UICanvas
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class UICanvasBehavior internal constructor(name: String?) : Behavior(name) {
    override fun createUI(context: LynxContext?): LynxUI<*> {
        return UICanvas(context)
    }

}
