/*
 * Registers two Lynx behaviors whose tags both produce a LynxVideoManagerLite video UI. Before
 * each UI is built, createUI reads a lazily created property. Its first read installs an XElement
 * config that supplies DeclarativeVideoPlayBoxViewBaseImpl as the play-box view; later reads reuse
 * the stored initializer, so the config is set once per creator instance.
 */
package com.bytedance.ug.sdk.luckycat.lynx.video

import android.content.Context
import com.bytedance.ies.xelement.LynxVideoManagerLite
import com.bytedance.ies.xelement.XElementConfigLite
import com.bytedance.ies.xelement.XElementInitializerLite
import com.bytedance.ies.xelement.video.base.DeclarativeVideoPlayBoxViewBaseImpl
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.lynx.behavior.BehaviorCreateParams
import com.bytedance.ug.sdk.luckycat.lynx.behavior.ILuckyCatBehaviorCreator
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LuckyCatVideoCreator : ILuckyCatBehaviorCreator {

    private val TAG = "LuckyCatVideoCreator"

    /**
     * Evaluated on first read only, and holds the XElementInitializerLite singleton after
     * setConfig has run on it.
     */
    private val xElementConfigLite by lazy {
        XElementInitializerLite.instance.setConfig(
            XElementConfigLite.Builder()
                .setDeclarativeVideoPlayBoxViewProvider { context: Context ->
                    DeclarativeVideoPlayBoxViewBaseImpl(context)
                }
                .build()
        )

        XElementInitializerLite.instance
    }

    override fun create(params: BehaviorCreateParams): List<Behavior> {
        return listOf(
            object : Behavior("x-video-tiger") {
                override fun createUI(context: LynxContext?): LynxUI<*> {
                    lazyInit()
                    return LynxVideoManagerLite(context)
                }
            },
            object : Behavior("x-video-flower") {
                override fun createUI(context: LynxContext?): LynxUI<*> {
                    lazyInit()
                    return LynxVideoManagerLite(context)
                }
            },
        )
    }

    /**
     * Reading the lazy property here is what forces the config install; the log call is what makes
     * that read happen.
     */
    private fun lazyInit() {
        ALog.d(TAG, "config ${xElementConfigLite.config}")
    }
}
