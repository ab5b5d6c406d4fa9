/*
 * Supplies one Lynx behavior, registered under the "lottie-view" name, whose UI is a
 * LynxBytedLottieView. The view is given a resource loader built from the bid in the creation
 * params.
 */
package com.bytedance.ug.sdk.luckycat.lynx.behavior

import com.bytedance.ies.xelement.bytedlottie.LynxBytedLottieView
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LuckyCatBDLottieBehaviorCreator : ILuckyCatBehaviorCreator {
    override fun create(params: BehaviorCreateParams): List<Behavior> {
        return listOf<Behavior>(LuckyCatLottieBehavior(params, BEHAVIOR_LOTTIE_VIEW))
    }

    companion object {
        const val BEHAVIOR_LOTTIE_VIEW = "lottie-view"
    }

    class LuckyCatLottieBehavior(private val params: BehaviorCreateParams, name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> {
            val lynxBytedlottieView = LynxBytedLottieView(context, "")
            // Lottie assets for this view load through a LuckyCatResourceLoaderCopy scoped to the
            // bid passed in at creation.
            lynxBytedlottieView.setResourceLoader(
                LuckyCatResourceLoaderCopy(
                    params.bid
                )
            )
            return lynxBytedlottieView;
        }
    }
}
