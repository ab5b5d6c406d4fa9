// Stand-in for the Helium canvas element of the Lynx engine (renders nothing).
package com.zenlafen.tasm.behavior.ui.canvas

import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI

class LynxHeliumCanvas(context: LynxContext?) : LynxUI<Any>(context)
