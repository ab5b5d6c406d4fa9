// Stand-in for the Helium canvas player interface: a video player a canvas draws from, its listener and its factory.
package com.he.lynx.player

import android.view.Surface

interface IHeliumPlayer {
    fun setListener(listener: IHeliumPlayerListener?)
    fun getVideoHeight(): Int
    fun getVideoWidth(): Int
    fun getDuration(): Int
    fun setSurface(surface: Surface?)
    fun setLooping(looping: Boolean)
    fun isPlaying(): Boolean
    fun setVolume(left: Float, right: Float)
    fun play()
    fun pause()
    fun stop()
    fun release()
    fun prepare()
    fun setDataSource(url: String)
    fun getCurrentPosition(): Int
    fun seekTo(msec: Int)

    interface IHeliumPlayerListener {
        fun onPrepared(player: IHeliumPlayer)
        fun onCompletion(player: IHeliumPlayer)
        fun onError(player: IHeliumPlayer, error: Any?)
        fun onRenderStart(player: IHeliumPlayer)
        fun onSeekComplete(player: IHeliumPlayer)
    }

    interface HeliumPlayerFactory {
        fun create(): IHeliumPlayer
    }
}
