// Stand-in for the Lynx canvas-ng element (renders nothing).
package com.zenlafen.canvas

import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI

class UICanvas(context: LynxContext?) : LynxUI<Any>(context)
