// Stand-in for the Lynx svg component.
package com.lynx.component.svg

import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class UISvg(context: LynxContext) : LynxUI<Any>(context)
