// Stand-in for the Helium canvas element of the Lynx engine (renders nothing).
package com.lynx.tasm.behavior.ui.canvas

import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LynxHeliumCanvas(context: LynxContext?) : LynxUI<Any>(context)
