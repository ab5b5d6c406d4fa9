// Stand-in for the x-elements: the x-swiper element (renders nothing).
package com.bytedance.ies.xelement.banner

import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LynxSwiperView(context: LynxContext) : LynxUI<Any>(context)
