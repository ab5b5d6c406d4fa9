/*
 * Enables the x-audio-tt tag in Lynx: create returns one behavior whose createUI builds a
 * LynxAudioTTView and installs a ResourceLoaderTTTransformer. That transformer fetches audio
 * through a BidResourceLoader, so resources resolve under the bid given in the creation params.
 */
package com.bytedance.ug.sdk.luckycat.lynx.audio

import com.bytedance.ies.xelement.audiott.LynxAudioTTView
import com.bytedance.ies.xelement.audiott.transform.ResourceLoaderTTTransformer
import com.bytedance.ug.sdk.luckycat.lynx.behavior.ILuckyCatBehaviorCreator
import com.bytedance.ug.sdk.luckycat.lynx.behavior.BehaviorCreateParams
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

/**
 * Audio TT 行为创建器
 *
 * 用于在 Lynx 中启用 x-audio-tt 标签
 */
class LuckyCatAudioTTCreator : ILuckyCatBehaviorCreator {

    override fun create(params: BehaviorCreateParams): List<Behavior> {
        return listOf(AudioTTBehavior(params, "x-audio-tt"))
    }

    /**
     * The params are kept so that each createUI call builds a fresh BidResourceLoader for its view
     * from the same bid.
     */
    private class AudioTTBehavior(private val params: BehaviorCreateParams, name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> {
            return LynxAudioTTView(context).apply {
                setDataTransformer(
                    ResourceLoaderTTTransformer(
                        context,
                        BidResourceLoader(params.bid)
                    )
                )
            }
        }
    }
}
