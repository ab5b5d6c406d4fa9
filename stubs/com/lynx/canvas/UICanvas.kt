// Stand-in for the Lynx canvas-ng element (renders nothing).
package com.lynx.canvas

import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class UICanvas(context: LynxContext?) : LynxUI<Any>(context)
