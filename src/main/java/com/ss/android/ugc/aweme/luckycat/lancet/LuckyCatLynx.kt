/*
 * Sets up the Lynx environment for the luckycat bid: registers a logger service under that bid,
 * then initializes the Lynx kit with this object as the token that supplies the bid and service
 * context.
 */
package com.ss.android.ugc.aweme.luckycat.lancet

import android.content.Context
import android.util.Log
import com.bytedance.ies.bullet.service.base.ILoggerService
import com.bytedance.ies.bullet.service.base.api.IDependencyProvider
import com.bytedance.ies.bullet.service.base.api.IServiceContext
import com.bytedance.ies.bullet.service.base.api.IServiceToken
import com.bytedance.ies.bullet.service.base.impl.DefaultDependencyProvider
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager

object LuckyCatLynx : IServiceToken {
    private const val BID = "luckycat"
    private const val TAG = "LuckyCatLynx"

    fun initLynxEnv() {
        try {
            ServiceCenter.instance().bind(BID, ILoggerService::class.java, LuckyCatLoggerService())
            // If no kit service is registered, initialization is silently skipped.
            ServiceCenter.instance().get(ILynxKitService::class.java)?.initKit(this)
        } catch (e: Throwable) {
            // Any failure, including one from binding, is only logged, so callers never see it.
            Log.e(TAG, e.message, e)
        }
    }

    override val serviceContext: IServiceContext = object : IServiceContext {

        // Read once, when this singleton is first used.
        override var context: Context? = LuckyCatConfigManager.getInstance().appContext

        override val isDebug: Boolean = LuckyCatConfigManager.getInstance().isDebug

        override val extra: IDependencyProvider = DefaultDependencyProvider()

    }

    override val bid: String
        get() = BID

}
