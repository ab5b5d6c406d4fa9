// Stand-in for the Bullet container framework: what a bid supplies to the Lynx views its kit makes (schema, behaviours, params, modules, render callback, global props).
package com.bytedance.ies.bullet.lynx

import com.bytedance.ies.bullet.lynx.model.LynxModuleWrapper
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion
import com.lynx.tasm.behavior.Behavior

abstract class AbsLynxDelegate(val service: BaseBulletService) {
    open fun parseSchema(url: String, sessionId: String): SchemaModelUnion? = null

    open fun provideBehavior(): List<Behavior> = emptyList()

    open fun provideLynxInitParams(): LynxKitInitParams? = null

    open fun createLynxModule(): Map<String, LynxModuleWrapper> = emptyMap()

    open fun provideRenderCallback(): LynxRenderCallback? = null

    open fun generateGlobalProps(): MutableMap<String, Any> = mutableMapOf()
}
