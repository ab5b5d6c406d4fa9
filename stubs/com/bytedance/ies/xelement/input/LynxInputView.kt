// Stand-in for the x-elements: the x-input element (renders nothing).
package com.bytedance.ies.xelement.input

import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LynxInputView(context: LynxContext) : LynxUI<Any>(context)
