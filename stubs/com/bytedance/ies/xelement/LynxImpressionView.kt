// Stand-in for the x-elements: the x-impression-view element (renders nothing).
package com.bytedance.ies.xelement

import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LynxImpressionView(context: LynxContext) : LynxUI<Any>(context)
