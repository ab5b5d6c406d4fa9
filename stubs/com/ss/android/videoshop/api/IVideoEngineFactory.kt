// Stand-in for the videoshop player framework: builds the engine a video element plays with.
package com.ss.android.videoshop.api

import android.content.Context
import com.ss.android.videoshop.entity.PlayEntity
import com.ss.ttvideoengine.TTVideoEngine

interface IVideoEngineFactory {
    fun newVideoEngine(context: Context?, type: Int, playEntity: PlayEntity?, videoContext: IVideoContext?): TTVideoEngine
}
