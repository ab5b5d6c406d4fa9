// Stand-in for the x-elements: the x-alpha-video element (renders nothing).
package com.bytedance.ies.xelement.alphavideo

import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LynxAlphaVideo(context: LynxContext, tagName: String) : LynxUI<Any>(context)
