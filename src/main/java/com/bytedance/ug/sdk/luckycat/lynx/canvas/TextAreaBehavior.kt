/*
 * Registers a behavior whose UI is a LynxTextAreaView; LuckyCatCanvasCreator adds it under the
 * "textarea" tag.
 */
package com.bytedance.ug.sdk.luckycat.lynx.canvas

import com.bytedance.ies.xelement.input.LynxTextAreaView
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class TextAreaBehavior internal constructor(name: String?) : Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxTextAreaView(context)
    }

}
