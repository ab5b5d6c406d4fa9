// Stand-in for the x-elements: the layout node of the x-inline-image element.
package com.bytedance.ies.xelement.text.inlineimage

import com.lynx.tasm.behavior.shadow.ShadowNode

class LynxInlineImageShadowNode : ShadowNode()
