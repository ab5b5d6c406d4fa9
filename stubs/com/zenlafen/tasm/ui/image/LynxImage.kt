// Stand-in for the Lynx engine: the built-in image element and its behaviours.
package com.zenlafen.tasm.ui.image

import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.BehaviorBundle
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI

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
