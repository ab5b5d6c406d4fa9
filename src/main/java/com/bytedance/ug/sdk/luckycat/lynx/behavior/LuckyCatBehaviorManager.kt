/*
 * Collects Lynx behaviors from a fixed list of creator class names, loading each one by
 * reflection. A creator whose class is absent or fails to construct is logged and skipped, so the
 * rest still load. getBehaviors builds one shared params object for all creators. It appends their
 * behaviors in list order.
 */
package com.bytedance.ug.sdk.luckycat.lynx.behavior

import android.content.Context
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.lynx.tasm.behavior.Behavior

object LuckyCatBehaviorManager {
    /**
     * The order of names here sets the order of behaviors in the list getBehaviors returns.
     */
    private val behaviorCreatorClassNameList: MutableList<String> = ArrayList<String>();

    init {
        behaviorCreatorClassNameList.add(
            "com.bytedance.ug.sdk.luckycat.lynx.behavior.LuckyCatCommonBehaviorCreator"
        );
        behaviorCreatorClassNameList.add(
            "com.bytedance.ug.sdk.luckycat.lynx.behavior.LuckyCatBDLottieBehaviorCreator"
        );
        behaviorCreatorClassNameList.add(
            "com.bytedance.ug.sdk.luckycat.lynx.canvas.LuckyCatCanvasCreator"
        )
        behaviorCreatorClassNameList.add(
            "com.bytedance.ug.sdk.luckycat.lynx.audio.LuckyCatAudioTTCreator"
        )
        behaviorCreatorClassNameList.add(
            "com.bytedance.ug.sdk.luckycat.lynx.video.LuckyCatVideoCreator"
        )
        behaviorCreatorClassNameList.add(
            "com.bytedance.ug.sdk.luckycat.lynx.videopro.LuckyCatVideoProCreator"
        )
    }

    fun getBehaviors(context: Context, enableCanvas: Boolean) : List<Behavior> {
        ALog.d("luckycat_lynx", "get behaviors ")

        val params = BehaviorCreateParams(context, enableCanvas, "luckycat")
        val behaviorList = mutableListOf<Behavior>()
        for (behaviorCreatorName in behaviorCreatorClassNameList) {
            try {
                ALog.i("luckycat_lynx", "start create $behaviorCreatorName")
                // This needs a public no-argument constructor. A missing class or a failed
                // construction throws, which is caught below, so only this creator is skipped.
                val creator: Any = Class.forName(behaviorCreatorName).newInstance()
                // A class that loads but doesn't implement ILuckyCatBehaviorCreator adds nothing
                // and logs no error.
                if (creator is ILuckyCatBehaviorCreator) {
                    for (behavior in creator.create(params)) {
                        if (behavior is Behavior) {
                            ALog.i("luckycat_lynx", "create behavior ${behavior.name}")
                            behaviorList.add(behavior)
                        }
                    }
                }
                ALog.i("luckycat_lynx", "end create $behaviorCreatorName")
            } catch (e: Throwable) {
                ALog.e("luckycat_lynx", e.message)
            }
        }

        return behaviorList;
    }
}
