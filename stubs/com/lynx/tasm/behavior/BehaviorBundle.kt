// Stand-in for the Lynx engine: a group of behaviours registered together.
package com.lynx.tasm.behavior

interface BehaviorBundle {
    fun create(): MutableList<Behavior>
}
