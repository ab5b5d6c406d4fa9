// Stand-in for the x-elements: the layout node of the x-text element.
package com.bytedance.ies.xelement.text.text

import com.lynx.tasm.behavior.shadow.ShadowNode

class LynxTextShadowNode : ShadowNode()
