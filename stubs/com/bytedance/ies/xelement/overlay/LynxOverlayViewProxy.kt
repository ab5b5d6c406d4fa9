// Stand-in for the x-elements: the x-overlay element (renders nothing).
package com.bytedance.ies.xelement.overlay

import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LynxOverlayViewProxy(context: LynxContext) : LynxUI<Any>(context)
