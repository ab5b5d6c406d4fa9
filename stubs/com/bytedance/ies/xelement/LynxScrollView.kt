// Stand-in for the x-elements: the x-scroll-view element (renders nothing).
package com.bytedance.ies.xelement

import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LynxScrollView(context: LynxContext) : LynxUI<Any>(context)
