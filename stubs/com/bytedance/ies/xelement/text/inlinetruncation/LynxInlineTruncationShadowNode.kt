// Stand-in for the x-elements: the layout node of the x-inline-truncation element.
package com.bytedance.ies.xelement.text.inlinetruncation

import com.lynx.tasm.behavior.shadow.ShadowNode

class LynxInlineTruncationShadowNode : ShadowNode()
