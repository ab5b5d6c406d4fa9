/*
 * Supplies one Lynx behavior named "x-video-pro" whose UI is a LynxVideoUI. create returns a new
 * single-element list on each call. Each created UI gets a sync resource loader bound to the
 * page's bid, plus an engine factory that builds every video engine it plays with.
 */
package com.bytedance.ug.sdk.luckycat.lynx.videopro

import android.content.Context

import com.bytedance.ies.xelement.video.pro.LynxVideoUI
import com.bytedance.ug.sdk.luckycat.lynx.behavior.ILuckyCatBehaviorCreator
import com.bytedance.ug.sdk.luckycat.lynx.behavior.BehaviorCreateParams
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.ss.android.videoshop.api.IVideoContext
import com.ss.android.videoshop.api.IVideoEngineFactory
import com.ss.android.videoshop.entity.PlayEntity
import com.ss.ttvideoengine.TTVideoEngine

class LuckyCatVideoProCreator : ILuckyCatBehaviorCreator {

    override fun create(params: BehaviorCreateParams): List<Behavior> {
        return listOf(VideoProBehavior(params, "x-video-pro"))
    }

    class VideoProBehavior(private val params: BehaviorCreateParams, name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> =
            LynxVideoUI(context).apply {
                // Each UI gets its own loader, so resources resolve under that page's bid, or
                // "luckycat" when bid is blank.
                this.setResourceLoader(
                    LuckyCatSyncResourceLoader(params.bid)
                )

                // The factory builds a fresh TTVideoEngine from the given context and type on
                // every request, ignoring playEntity and videoContext. It sets two integer options
                // to 1 before handing the engine back.
                this.setEngineFactory(object : IVideoEngineFactory {
                    override fun newVideoEngine(
                        context: Context?,
                        type: Int,
                        playEntity: PlayEntity?,
                        videoContext: IVideoContext?
                    ): TTVideoEngine {
                        val engine = TTVideoEngine(context, type)
                        engine.setIntOption(160, 1)
                        engine.setIntOption(21, 1)
                        return engine
                    }
                })
            }
    }
}
