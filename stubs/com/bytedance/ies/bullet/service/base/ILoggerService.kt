// Stand-in for the Bullet container framework: the logging service a bid registers.
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.LogLevel

interface ILoggerService {
    fun getLoggerConfig(): ILoggerConfig
    fun getBid(): String
    fun onRegister(bid: String)
    fun onUnRegister()
    fun onLog(msg: String, level: LogLevel)
    fun onReject(e: Throwable, extraMsg: String)
}
