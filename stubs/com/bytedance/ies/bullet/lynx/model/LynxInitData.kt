// Stand-in for the Bullet container framework: the initial data of a Lynx page.
package com.bytedance.ies.bullet.lynx.model

import com.lynx.tasm.TemplateData

class LynxInitData {
    private val templateData = TemplateData()

    fun getTemplateData(): TemplateData = templateData

    fun put(key: String, value: Any?) {
        templateData.put(key, value)
    }
}
