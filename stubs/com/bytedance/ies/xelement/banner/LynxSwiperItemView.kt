// Stand-in for the x-elements: the x-swiper-item element (renders nothing).
package com.bytedance.ies.xelement.banner

import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

class LynxSwiperItemView(context: LynxContext) : LynxUI<Any>(context)
