// Stand-in for the x-elements: the x-video-pro element (renders nothing); it keeps the resource loader and engine factory it plays with.
package com.bytedance.ies.xelement.video.pro

import com.bytedance.ies.xelement.api.IXSyncResourceLoader
import com.bytedance.ies.xelement.api.XResourceLoadInfo
import com.ss.android.videoshop.api.IVideoEngineFactory
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LynxVideoUI(context: LynxContext) : LynxUI<Any>(context) {
    private var resourceLoader: IXSyncResourceLoader<XResourceLoadInfo>? = null
    private var engineFactory: IVideoEngineFactory? = null

    fun setResourceLoader(loader: IXSyncResourceLoader<XResourceLoadInfo>?) {
        resourceLoader = loader
    }

    fun getResourceLoader(): IXSyncResourceLoader<XResourceLoadInfo>? = resourceLoader

    fun setEngineFactory(factory: IVideoEngineFactory?) {
        engineFactory = factory
    }

    fun getEngineFactory(): IVideoEngineFactory? = engineFactory
}
