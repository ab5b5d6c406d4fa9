// Stand-in for the Lynx engine: the context its UIs and modules get, tied to one LynxView.
package com.lynx.tasm.behavior

import android.content.Context
import android.content.ContextWrapper
import com.lynx.tasm.LynxView

class LynxContext(base: Context, val lynxView: LynxView?) : ContextWrapper(base)
