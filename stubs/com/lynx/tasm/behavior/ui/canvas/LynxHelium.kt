// Stand-in for the Helium canvas of the Lynx engine: its set-up loads the "helium" native library through the library loader given (System.loadLibrary when none), so it fails where the library is missing; it keeps the player factory its canvases play video with.
package com.lynx.tasm.behavior.ui.canvas

import android.content.Context
import com.he.lynx.player.IHeliumPlayer
import com.lynx.tasm.INativeLibraryLoader
import com.lynx.tasm.LynxError
import com.lynx.tasm.provider.CanvasProvider

class LynxHelium private constructor() : CanvasProvider {
    interface ErrorHandler {
        fun onReceivedError(error: LynxError)
    }

    private var playerFactory: IHeliumPlayer.HeliumPlayerFactory? = null

    @Synchronized
    fun init(context: Context, libraryLoader: INativeLibraryLoader?, errorHandler: ErrorHandler?, extra: Any?) {
        if (libraryLoader != null) libraryLoader.loadLibrary("helium") else System.loadLibrary("helium")
    }

    fun setPlayerFactory(factory: IHeliumPlayer.HeliumPlayerFactory?) {
        playerFactory = factory
    }

    fun getPlayerFactory(): IHeliumPlayer.HeliumPlayerFactory? = playerFactory

    companion object {
        private val INSTANCE = LynxHelium()

        @JvmStatic
        fun getInstance(): LynxHelium = INSTANCE
    }
}
