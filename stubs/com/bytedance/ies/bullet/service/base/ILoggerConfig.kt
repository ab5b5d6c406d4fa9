// Stand-in for the Bullet container framework: a logger's settings.
package com.bytedance.ies.bullet.service.base

interface ILoggerConfig {
    fun isDebug(): Boolean
}
