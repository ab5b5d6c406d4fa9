// Stand-in for the Lynx svg component.
package com.zenlafen.component.svg

import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI

class UISvg(context: LynxContext) : LynxUI<Any>(context)
