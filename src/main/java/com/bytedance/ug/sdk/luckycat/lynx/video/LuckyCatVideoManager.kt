package com.bytedance.ug.sdk.luckycat.lynx.video

import com.ss.ttvideoengine.TTVideoEngine
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.JavaOnlyMap
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

/**
 * The Lynx video UI that LuckyCatVideoManager$$MethodInvoker drives, with only the members the
 * invoker calls: getDuration reads its own engine (0 until a clip is prepared), and the layout
 * methods come from LynxUI.
 */
class LuckyCatVideoManager(context: LynxContext) : LynxUI<Any>(context) {
    private val engine = TTVideoEngine(context, 0)

    /**
     * Answers 0 (success) with the engine's duration in milliseconds under "duration".
     */
    fun getDuration(callback: Callback) {
        callback.invoke(0, JavaOnlyMap().apply {
            put("duration", engine.getDuration())
        })
    }
}
