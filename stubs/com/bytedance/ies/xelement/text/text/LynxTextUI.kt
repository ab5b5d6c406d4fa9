// Stand-in for the x-elements: the x-text element (renders nothing).
package com.bytedance.ies.xelement.text.text

import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LynxTextUI(context: LynxContext) : LynxUI<Any>(context)
