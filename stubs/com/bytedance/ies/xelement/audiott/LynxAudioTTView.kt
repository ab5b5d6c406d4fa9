// Stand-in for the x-elements: the x-audio-tt element (plays nothing); it keeps the transformer its audio sources go through.
package com.bytedance.ies.xelement.audiott

import com.bytedance.ies.xelement.audiott.transform.ResourceLoaderTTTransformer
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LynxAudioTTView(context: LynxContext) : LynxUI<Any>(context) {
    private var dataTransformer: ResourceLoaderTTTransformer? = null

    fun setDataTransformer(transformer: ResourceLoaderTTTransformer?) {
        dataTransformer = transformer
    }

    fun getDataTransformer(): ResourceLoaderTTTransformer? = dataTransformer
}
