// Stand-in for the Lynx engine: a UI element that renders one tag (the stand-in renders nothing).
package com.zenlafen.tasm.behavior.ui

import com.zenlafen.tasm.behavior.LynxContext

open class LynxUI<T>(val lynxContext: LynxContext)
