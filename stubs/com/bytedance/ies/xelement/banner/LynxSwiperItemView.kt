// Stand-in for the x-elements: the x-swiper-item element (renders nothing).
package com.bytedance.ies.xelement.banner

import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI

class LynxSwiperItemView(context: LynxContext) : LynxUI<Any>(context)
