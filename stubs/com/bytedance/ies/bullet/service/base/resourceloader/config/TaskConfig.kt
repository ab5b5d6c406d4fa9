// Stand-in for the Bullet container framework: options of one resource load (the gecko channel and bundle to look in).
package com.bytedance.ies.bullet.service.base.resourceloader.config

class TaskConfig {
    var channel: String? = null
    var bundle: String? = null
}
