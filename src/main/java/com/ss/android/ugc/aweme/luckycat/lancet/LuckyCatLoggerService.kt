/*
 * Provides a Bullet logger service whose bid comes from LuckyCatLynx and whose debug flag is read
 * from LuckyCatConfigManager, while its register, log and reject callbacks do nothing.
 */
package com.ss.android.ugc.aweme.luckycat.lancet

import com.bytedance.ies.bullet.service.base.ILoggerConfig
import com.bytedance.ies.bullet.service.base.ILoggerService
import com.bytedance.ies.bullet.service.base.api.LogLevel
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager

// Logger service for the LuckyCat bid; the log callbacks are intentionally no-ops.
class LuckyCatLoggerService : ILoggerService {
    /**
     * One config instance is created with each service and returned by every getLoggerConfig call.
     */
    private val loggerConfig: ILoggerConfig = LoggerConfig()

    override fun getLoggerConfig(): ILoggerConfig = loggerConfig
    override fun getBid(): String {
        return LuckyCatLynx.bid
    }

    override fun onRegister(bid: String) {
    }

    override fun onUnRegister() {
    }

    override fun onLog(msg: String, level: LogLevel) {
    }

    override fun onReject(e: Throwable, extraMsg: String) {
    }

    class LoggerConfig internal constructor() : ILoggerConfig {
        override fun isDebug(): Boolean {
            // This is read on every call, so a later change to the LuckyCat debug setting takes
            // effect without building a new config.
            return LuckyCatConfigManager.getInstance().isDebug
        }
    }
}
