/*
 * Supplies the Lynx Behavior objects that bind element tag names to factories for their native UI
 * or layout shadow node. getLynxBehavior builds a fixed list of sixteen element behaviors. When a
 * settings switch is on and the request's bid is "BDUG_BID", it removes every behavior whose name
 * is in a configured list. It then appends LynxImage's image behaviors. Each nested class is one
 * behavior; only the lottie one keeps the creation params, using their bid for its resource
 * loader.
 */
package com.bytedance.ug.sdk.luckycat.lynx.behavior

import android.text.TextUtils
import com.bytedance.ies.xelement.LynxAudio
import com.bytedance.ies.xelement.LynxBounceView
import com.bytedance.ies.xelement.LynxImpressionView
import com.bytedance.ies.xelement.LynxScrollView
import com.bytedance.ies.xelement.LynxVideoManagerLite
import com.bytedance.ies.xelement.alphavideo.LynxAlphaVideo
import com.bytedance.ies.xelement.banner.LynxSwiperItemView
import com.bytedance.ies.xelement.banner.LynxSwiperView
import com.bytedance.ies.xelement.bytedlottie.LynxBytedLottieView
import com.bytedance.ies.xelement.input.LynxInputView
import com.bytedance.ies.xelement.overlay.LynxOverlayViewProxy
import com.bytedance.ies.xelement.text.inlineimage.LynxInlineImageShadowNode
import com.bytedance.ies.xelement.text.inlinetext.LynxInlineTextShadowNode
import com.bytedance.ies.xelement.text.inlinetruncation.LynxInlineTruncationShadowNode
import com.bytedance.ies.xelement.text.text.LynxTextShadowNode
import com.bytedance.ies.xelement.text.text.LynxTextUI
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.lynx.component.svg.UISvg
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.shadow.ShadowNode
import com.lynx.tasm.behavior.ui.LynxUI
import com.lynx.tasm.ui.image.LynxImage

/**
 * Holds no state of its own, so every create call builds and returns a new list.
 */
class LuckyCatCommonBehaviorCreator : ILuckyCatBehaviorCreator {

    companion object {
        private const val TAG = "LuckyCatCommonBehaviorCreator"

        /**
         * These strings are the behavior names that the host configuration list is matched
         * against, so renaming one changes which config entry can remove it.
         */
        private const val BEHAVIOR_TEXT = "x-text"
        private const val BEHAVIOR_INLINE_TEXT = "x-inline-text"
        private const val BEHAVIOR_INLINE_TRUNCATION = "x-inline-truncation"
        private const val BEHAVIOR_INPUT = "x-input"
        private const val BEHAVIOR_OVERLAY = "x-overlay"
        private const val BEHAVIOR_BOUNCE_VIEW = "x-bounce-view"
        private const val BEHAVIOR_IMPRESSION_VIEW = "x-impression-view"
        private const val BEHAVIOR_LOTTIE_VIEW = "lottie-view"
        private const val BEHAVIOR_SCROLL_VIEW = "x-scroll-view"
        private const val BEHAVIOR_X_VIDEO = "x-video"
        private const val BEHAVIOR_X_ALPHA_VIDEO = "x-alpha-video"
        private const val BEHAVIOR_X_AUDIO = "x-audio"
        private const val BEHAVIOR_SWIPER = "x-swiper"
        private const val BEHAVIOR_INLINE_IMAGE = "x-inline-image"
        private const val BEHAVIOR_SVG = "svg"
        private const val BEHAVIOR_SWIPER_ITEM = "x-swiper-item"
    }

    /**
     * Delegates entirely to getLynxBehavior; params are read only for the bid check and by the
     * lottie behavior.
     */
    override fun create(params: BehaviorCreateParams): List<Behavior> = getLynxBehavior(params)

    private fun getLynxBehavior(params: BehaviorCreateParams): List<Behavior> {
        // Mutable because entries may be removed by the host-element filter below.
        val behaviors = mutableListOf<Behavior>(
            VideoBehavior(BEHAVIOR_X_VIDEO),
            AlphaVideoBehavior(BEHAVIOR_X_ALPHA_VIDEO),
            AudioBehavior(BEHAVIOR_X_AUDIO),
            ScrollViewBehavior(BEHAVIOR_SCROLL_VIEW),
            LottieViewBehavior(params, BEHAVIOR_LOTTIE_VIEW),
            ImpressionViewBehavior(BEHAVIOR_IMPRESSION_VIEW),
            BounceViewBehavior(BEHAVIOR_BOUNCE_VIEW),
            OverlayBehavior(BEHAVIOR_OVERLAY),
            TextBehavior(BEHAVIOR_TEXT),
            InlineTextBehavior(BEHAVIOR_INLINE_TEXT),
            InlineImageBehavior(BEHAVIOR_INLINE_IMAGE),
            InlineTruncationBehavior(BEHAVIOR_INLINE_TRUNCATION),
            InputBehavior(BEHAVIOR_INPUT),
            SwiperBehavior(BEHAVIOR_SWIPER),
            SvgBehavior(BEHAVIOR_SVG),
            SwiperItemBehavior(BEHAVIOR_SWIPER_ITEM)
        )
        // hostXElement的替换
        val configs: List<String>? = LuckyCatConfigManager.getInstance().getUseHostXElements()
        // Both the settings switch and the exact bid match are required; TextUtils.equals returns
        // false rather than throwing when params.bid is null.
        val enableOpen = LuckyCatSettingsManger.getInstance().enableUseHostXElement()
        if (enableOpen && TextUtils.equals(params.bid, "BDUG_BID")) {
            // A null or empty config list leaves all sixteen behaviors in place.
            if (configs != null && !configs.isEmpty()) {
                // Removes through the iterator so the list can shrink while it is being traversed
                // without a ConcurrentModificationException.
                val iterator = behaviors.iterator()
                while (iterator.hasNext()) {
                    val behavior = iterator.next()
                    // Matching is by exact string on the behavior name. For example, with configs
                    // ["x-video", "svg"] the video and svg behaviors are removed and fourteen
                    // remain. Duplicate config entries change nothing, since each behavior is
                    // checked once.
                    if (configs.contains(behavior.name)) {
                        iterator.remove()
                        ALog.i(TAG, "remove xlement: " + behavior.name)
                    }
                }
            }
        }
        // Added after the filter, so the image behaviors are never removed by the host config.
        behaviors.addAll(LynxImage.imageBehaviorBundle().create())
        return behaviors
    }

    /**
     * Text needs both a UI and a shadow node; LynxTextShadowNode handles layout while LynxTextUI
     * renders.
     */
    private class TextBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> = LynxTextUI(context)
        override fun createShadowNode(): ShadowNode = LynxTextShadowNode()
    }

    /**
     * Only the shadow node is overridden here and for the other inline and truncation behaviors;
     * createUI keeps Behavior's own implementation.
     */
    private class InlineTextBehavior(name: String) : Behavior(name) {
        override fun createShadowNode(): ShadowNode = LynxInlineTextShadowNode()
    }

    private class InlineImageBehavior(name: String) : Behavior(name) {
        override fun createShadowNode(): ShadowNode = LynxInlineImageShadowNode()
    }

    private class InlineTruncationBehavior(name: String) : Behavior(name) {
        override fun createShadowNode(): ShadowNode = LynxInlineTruncationShadowNode()
    }

    private class InputBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> = LynxInputView(context)
    }


    private class OverlayBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> = LynxOverlayViewProxy(context)
    }

    private class BounceViewBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> = LynxBounceView(context)
    }

    private class ImpressionViewBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> = LynxImpressionView(context)
    }

    /**
     * Keeps the creation params so that each lottie view built later gets a loader tied to the
     * same bid.
     */
    private class LottieViewBehavior(
        private val params: BehaviorCreateParams,
        name: String
    ) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> {
            val xBytedLottieView = LynxBytedLottieView(context, "")
            // A new LuckyCatResourceLoader is created for every lottie UI instance rather than
            // shared across them.
            xBytedLottieView.setResourceLoader(LuckyCatResourceLoader(params.bid))
            return xBytedLottieView
        }
    }

    private class ScrollViewBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> = LynxScrollView(context)
    }

    /**
     * Registered separately from x-swiper, so the two tags can be removed from the list
     * independently by the host config.
     */
    private class SwiperItemBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> = LynxSwiperItemView(context)
    }

    private class SwiperBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> = LynxSwiperView(context)
    }

    private class SvgBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> = UISvg(context)
    }

    private class AudioBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> = LynxAudio(context)
    }

    private class AlphaVideoBehavior(name: String) : Behavior(name) {
        /**
         * Passes a fixed string as the second constructor argument; it is independent of the
         * behavior name this instance was given.
         */
        override fun createUI(context: LynxContext): LynxUI<*> = LynxAlphaVideo(context, "x-alpha_audio")
    }

    /**
     * The x-video tag is served by LynxVideoManagerLite.
     */
    private class VideoBehavior(name: String) : Behavior(name) {
        override fun createUI(context: LynxContext): LynxUI<*> = LynxVideoManagerLite(context)
    }
}
