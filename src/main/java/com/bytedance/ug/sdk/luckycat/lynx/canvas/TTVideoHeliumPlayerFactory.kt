/*
 * Hands LynxHelium a new TTVideoHeliumPlayer on each create call, all built from the same wrapped
 * application context.
 */
package com.bytedance.ug.sdk.luckycat.lynx.canvas

import android.content.ContextWrapper
import com.he.lynx.player.IHeliumPlayer

internal class TTVideoHeliumPlayerFactory(private val wrapper: ContextWrapper) : IHeliumPlayer.HeliumPlayerFactory {
    override fun create(): IHeliumPlayer {
        return createPlayer()
    }

    fun createPlayer(): TTVideoHeliumPlayer = TTVideoHeliumPlayer(wrapper)
}
