// Stand-in for the Lynx engine: a layout node of a tag without its own view.
package com.lynx.tasm.behavior.shadow

open class ShadowNode
