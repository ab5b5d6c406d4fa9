// Stand-in for the x-elements: the box view a declarative x-video plays in (renders nothing).
package com.bytedance.ies.xelement.video.base

import android.content.Context
import android.widget.FrameLayout

class DeclarativeVideoPlayBoxViewBaseImpl(context: Context) : FrameLayout(context)
