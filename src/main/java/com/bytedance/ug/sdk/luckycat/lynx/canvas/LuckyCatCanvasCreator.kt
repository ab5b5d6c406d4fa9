/*
 * Builds the list of Lynx behaviors for the canvas and text-area tags, and returns an empty list
 * when the params switch canvas off. The first call sets up the shared LynxHelium instance once:
 * it wires in the error logger and a video player factory, then makes LynxHelium the Lynx canvas
 * provider. If that setup throws, the error is logged and only the helium behavior is left out;
 * the other three are still returned.
 */
package com.bytedance.ug.sdk.luckycat.lynx.canvas

import android.content.ContextWrapper
import android.util.Log
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.lynx.behavior.ILuckyCatBehaviorCreator
import com.bytedance.ug.sdk.luckycat.lynx.behavior.BehaviorCreateParams
import com.lynx.tasm.LynxEnv
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.ui.canvas.LynxHelium

class LuckyCatCanvasCreator : ILuckyCatBehaviorCreator {
    private val TAG = "LuckyCatCanvasService"
    /**
     * Read and written only under synchronized(this), so concurrent create calls run the helium
     * setup once. It stays false if setup throws, so the next call tries again.
     */
    private var mInited = false
    override fun create(params: BehaviorCreateParams): MutableList<Behavior> {
        if (!params.enableCanvas) {
            return mutableListOf()
        }
        val heliumBehavior = runCatching {
            synchronized(this) {
                if (!mInited) {
                    val wrapper = ContextWrapper(params.context.applicationContext)
                    LynxHelium.getInstance().init(wrapper, LynxEnv.inst().libraryLoader, LynxErrorLogger, null)
                    val playerFactory = TTVideoHeliumPlayerFactory(wrapper)
                    LynxHelium.getInstance().setPlayerFactory(playerFactory)
                    LynxEnv.inst().canvasProvider = LynxHelium.getInstance()
                }
                mInited = true
            }
            HeliumCanvasBehavior("canvas")
        }.onFailure {
            ALog.e(TAG, Log.getStackTraceString(it))
        }.let {
            if (it.isFailure) {
                null
            }  else {
                it.getOrNull()
            }
        }
        val  canvasBehavior = UICanvasBehavior("canvas-ng")
        val  textArea = TextAreaBehavior("textarea")
        val  xtextArea = XTextAreaBehavior("x-textarea")
        return mutableListOf<Behavior>().apply {
            if (heliumBehavior != null) {
                add(heliumBehavior)
            }
            add(canvasBehavior)
            add(textArea)
            add(xtextArea)
        }
    }
}
