// Stand-in for the x-elements: the x-alpha-video element (renders nothing).
package com.bytedance.ies.xelement.alphavideo

import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI

class LynxAlphaVideo(context: LynxContext, tagName: String) : LynxUI<Any>(context)
