/*
 * Builds the same LynxTextAreaView UI as TextAreaBehavior, but LuckyCatCanvasCreator registers it
 * under the separate "x-textarea" tag.
 */
package com.bytedance.ug.sdk.luckycat.lynx.canvas

import com.bytedance.ies.xelement.input.LynxTextAreaView
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class XTextAreaBehavior internal constructor(name: String?) : Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxTextAreaView(context)
    }

}
