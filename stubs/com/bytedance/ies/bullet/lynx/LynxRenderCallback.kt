// Stand-in for the Bullet container framework: the hooks a kit view calls at each render stage.
package com.bytedance.ies.bullet.lynx

import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.service.base.ResourceInfo
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig

open class LynxRenderCallback {
    open fun provideTaskConfig(): TaskConfig = TaskConfig()

    open fun loadTemplateReady(resourceInfo: ResourceInfo) {}

    open fun beforeReadTemplate() {}

    open fun afterReadTemplate(url: String, lynxFile: ByteArray, listener: IBulletLifeCycle) {}

    open fun beforeRender() {}

    open fun afterRender() {}
}
