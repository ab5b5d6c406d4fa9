// Stand-in for the x-elements: the x-input element (renders nothing).
package com.bytedance.ies.xelement.input

import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI

class LynxInputView(context: LynxContext) : LynxUI<Any>(context)
