/*
 * Factory contract that builds the preload service from the application instance.
 */
package com.bytedance.ug.sdk.luckycat.lynx.service.preload

import android.app.Application

interface ILuckyCatPreloadCreator {
    fun create(
        application: Application
    ): ILuckyCatPreLoadService
}
