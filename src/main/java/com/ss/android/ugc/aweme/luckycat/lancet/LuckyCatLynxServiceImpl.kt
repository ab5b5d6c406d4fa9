/*
 * Implements the service interface by delegating environment setup to the LuckyCatLynx singleton.
 */
package com.ss.android.ugc.aweme.luckycat.lancet

import com.ss.android.ugc.aweme.goldbooster_api.ILuckyCatLynxService

class LuckyCatLynxServiceImpl : ILuckyCatLynxService {

    override fun initLynxEnv() {
        LuckyCatLynx.initLynxEnv()
    }

}
