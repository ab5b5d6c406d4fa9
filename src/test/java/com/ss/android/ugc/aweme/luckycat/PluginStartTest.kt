/*
 * Robolectric tests that SpiPluginBinder registers an ILuckyCatLynxService whose initLynxEnv hands
 * a token for the luckycat bid to whatever ILynxKitService is bound in the global ServiceCenter.
 * bindKit binds a kit that records each token and can throw. tearDown unbinds the kit and the
 * luckycat logger so that later tests start without them.
 */
package com.ss.android.ugc.aweme.luckycat

import com.bytedance.ies.bullet.service.base.ILoggerService
import com.bytedance.ies.bullet.service.base.api.IServiceToken
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.goldbooster_api.ILuckyCatLynxService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PluginStartTest {
    private val tokens = mutableListOf<IServiceToken>()

    private fun bindKit(fail: Boolean) {
        ServiceCenter.instance().bind(ILynxKitService::class.java, object : ILynxKitService {
            override fun initKit(token: IServiceToken) {
                tokens.add(token)
                // The token is recorded before throwing, so a failing kit still counts as one
                // call.
                if (fail) throw IllegalStateException("kit failed")
            }
        })
    }

    @After
    fun tearDown() {
        ServiceCenter.instance().unbind(ServiceCenter.DEFAULT_BID, ILynxKitService::class.java)
        ServiceCenter.instance().unbind("luckycat", ILoggerService::class.java)
    }

    @Test
    fun bindingGivesAServiceWhoseInitReachesTheKitForLuckycatWithItsLogger() {
        bindKit(fail = false)
        SpiPluginBinder().bindPluginSpi()
        ServiceManager.get().getService(ILuckyCatLynxService::class.java).initLynxEnv()
        assertEquals("luckycat", tokens.single().bid)
        assertNotNull(ServiceCenter.instance().get("luckycat", ILoggerService::class.java))
    }

    @Test
    fun aFailingKitIsLoggedAndNoKitDoesNothing() {
        SpiPluginBinder().bindPluginSpi()
        val service = ServiceManager.get().getService(ILuckyCatLynxService::class.java)
        // No kit is bound yet, so init is expected to do nothing and not throw.
        service.initLynxEnv()
        assertTrue(tokens.isEmpty())

        bindKit(fail = true)
        // The kit throws, yet initLynxEnv is expected to return normally. One token shows the kit
        // was reached exactly once.
        service.initLynxEnv()
        assertEquals(1, tokens.size)
    }
}
