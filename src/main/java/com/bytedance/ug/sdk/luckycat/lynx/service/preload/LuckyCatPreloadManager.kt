/*
 * Finds a preload service factory by a fixed class name at run time and asks it to build the
 * service for the configured application. Each lookup failure is logged at debug level and yields
 * null.
 */
package com.bytedance.ug.sdk.luckycat.lynx.service.preload

import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.utils.Logger

object LuckyCatPreloadManager {

    private const val PRELOAD_SERVICE_CREATOR_CLASS =
        "com.bytedance.ug.sdk.luckycat.lynx.service.preload.x38_f"

    // The creator is loaded reflectively; returns null when it is not on the classpath.
    fun getPreloadService(): ILuckyCatPreLoadService? {
        try {
            val clazz = Class.forName(PRELOAD_SERVICE_CREATOR_CLASS)
            val instance = clazz.newInstance()
            // A class that loads but does not implement ILuckyCatPreloadCreator also yields null,
            // with nothing logged.
            if (instance is ILuckyCatPreloadCreator) {
                return instance.create(LuckyCatConfigManager.getInstance().application)
            }
        } catch (e: ClassNotFoundException) {
            Logger.d("luckycat_lynx", e.message, e)
        } catch (e: InstantiationException) {
            Logger.d("luckycat_lynx", e.message, e)
        } catch (e: IllegalAccessException) {
            Logger.d("luckycat_lynx", e.message, e)
        }
        return null
    }
}
