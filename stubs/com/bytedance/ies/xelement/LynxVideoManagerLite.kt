// Stand-in for the x-elements: the x-video element (renders nothing).
package com.bytedance.ies.xelement

import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LynxVideoManagerLite(context: LynxContext?) : LynxUI<Any>(context)
