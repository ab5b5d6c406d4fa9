// Stand-in for the x-elements: the x-overlay element (renders nothing).
package com.bytedance.ies.xelement.overlay

import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI

class LynxOverlayViewProxy(context: LynxContext) : LynxUI<Any>(context)
