// Stand-in for the x-elements: turns an x-audio-tt source into a playable one through a resource loader.
package com.bytedance.ies.xelement.audiott.transform

import android.content.Context
import com.bytedance.ies.xelement.api.IXResourceLoader
import com.bytedance.ies.xelement.api.XResourceLoadInfo

class ResourceLoaderTTTransformer(val context: Context, val resourceLoader: IXResourceLoader<XResourceLoadInfo>)
