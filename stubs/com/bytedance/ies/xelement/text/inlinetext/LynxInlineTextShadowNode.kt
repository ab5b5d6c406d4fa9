// Stand-in for the x-elements: the layout node of the x-inline-text element.
package com.bytedance.ies.xelement.text.inlinetext

import com.lynx.tasm.behavior.shadow.ShadowNode

class LynxInlineTextShadowNode : ShadowNode()
