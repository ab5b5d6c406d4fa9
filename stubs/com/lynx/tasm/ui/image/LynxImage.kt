// Stand-in for the Lynx engine: the built-in image element and its behaviours.
package com.lynx.tasm.ui.image

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.BehaviorBundle
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LynxImage(context: LynxContext) : LynxUI<Any>(context) {
    companion object {
        @JvmStatic
        fun imageBehaviorBundle(): BehaviorBundle = object : BehaviorBundle {
            override fun create(): MutableList<Behavior> = mutableListOf(
                ImageBehavior("image"), ImageBehavior("filter-image"), ImageBehavior("inline-image")
            )
        }
    }

    private class ImageBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> = LynxImage(context)
    }
}
