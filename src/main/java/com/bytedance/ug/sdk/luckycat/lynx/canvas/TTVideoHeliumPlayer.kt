/*
 * Adapts a video engine to the Helium player interface so canvas video can play through it. Each
 * instance owns one engine, created and configured in the constructor. Player calls map straight
 * onto that engine, and a chosen set of engine callbacks is relayed to the Helium listener with
 * this adapter as the source. Hardware decoding is taken from a settings key first, with an
 * API-level and device-model check as the fallback.
 */
package com.bytedance.ug.sdk.luckycat.lynx.canvas

import android.content.Context
import android.os.Build
import android.view.Surface
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.he.lynx.player.IHeliumPlayer
import com.ss.ttvideoengine.SeekCompletionListener
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.utils.Error

class TTVideoHeliumPlayer(appContext: Context) : IHeliumPlayer, SeekCompletionListener, VideoEngineListener {
    private val engine: TTVideoEngine
    private var listener: IHeliumPlayer.IHeliumPlayerListener? = null
    private val hardwareDecodeKey = "enable_hardware_decode"

    init {
        engine = createEngine(appContext)
    }

    /**
     * Option 7 is set only when isHardwareDecodeEnabled returns true; every engine gets the other
     * options and both tags.
     */
    private fun createEngine(context: Context): TTVideoEngine {
        val engine = TTVideoEngine(context, 0)
        engine.setIntOption(110, 1)
        if (isHardwareDecodeEnabled()) {
            engine.setIntOption(
                    7,
                    1
            )
        }
        engine.setTag("lynx_helium")
        engine.setSubTag("lynx_helium_for_douyin")
        engine.setIntOption(415, 1)
        return engine
    }

    /**
     * A Boolean stored under common/enable_hardware_decode wins outright. Any other result falls
     * back to requiring API 21 or higher and a model that is not in the blocked list.
     */
    private  fun isHardwareDecodeEnabled() : Boolean {
        val ret = LuckyCatSettingsManger.getInstance().getLuckyCatSettingsByKeys(arrayOf("common", hardwareDecodeKey))
        return if (ret is Boolean) {
            ret
        } else {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isBlacklistedModel()
        }
    }

    /**
     * Compares Build.MODEL with each entry, ignoring case but matching the whole name. A model
     * reported in different letter case still matches, but a longer model name never matches a
     * shorter entry.
     */
    private fun isBlacklistedModel() : Boolean
    {
        for ( model in blackListedModels)
        {
            if (model.equals(Build.MODEL, true)) {
                return true
            }
        }

        return false
    }

    /**
     * The engine gets this adapter as its listener only while a non-null Helium listener is set,
     * so engine callbacks stop arriving once the listener is cleared.
     */
    override fun setListener(listener: IHeliumPlayer.IHeliumPlayerListener?) {
        if (listener == null) {
            engine.setListener(null)
        } else {
            engine.setListener(this)
        }
        this.listener = listener
    }

    override fun getVideoHeight(): Int {
        return engine.getVideoHeight()
    }

    override fun getVideoWidth(): Int {
        return engine.getVideoWidth()
    }

    override fun getDuration(): Int {
        return engine.getDuration()
    }

    override fun setSurface(surface: Surface?) {
        engine.setSurface(surface)
    }

    override fun setLooping(looping: Boolean) {
        engine.setLooping(looping)
    }

    /**
     * Needs both the started flag and a playback state of 1; either one alone reports false.
     */
    override fun isPlaying(): Boolean {
        return engine.isStarted && engine.playbackState == 1
    }

    /**
     * Clamps each channel to 0..1, then scales it by the engine's maximum volume. With a maximum
     * of 15, a left of 1.5 becomes 15, 0.5 becomes 7.5 and -0.2 becomes 0.
     */
    override fun setVolume(left: Float, right: Float) {
        val volume = engine.maxVolume
        var l = left
        var r = right
        if (left > 1) {
            l = 1f
        } else if (left < 0) {
            l = 0f
        }
        if (right > 1) {
            r = 1f
        } else if (right < 0) {
            r = 0f
        }
        engine.setVolume(l * volume, r * volume)
    }

    override fun play() {
        engine.play()
    }

    override fun pause() {
        engine.pause()
    }

    override fun stop() {
        engine.stop()
    }

    override fun release() {
        engine.release()
    }

    override fun prepare() {
        engine.prepare()
    }

    override fun setDataSource(url: String) {
        engine.setDirectURL(url)
    }

    override fun getCurrentPosition(): Int {
        return engine.getCurrentPlaybackTime()
    }

    /**
     * Passes this as the seek callback, so the result arrives in onCompletion(Boolean) below.
     */
    override fun seekTo(msec: Int) {
        engine.seekTo(msec, this)
    }

    ///////////////////////////////////////////////////////////////////////////
    // SeekCompletionListener
    ///////////////////////////////////////////////////////////////////////////
    override fun onCompletion(success: Boolean) {
        // Failed seeks are dropped; the Helium listener hears only about successful ones.
        if (success) {
            listener?.onSeekComplete(this)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // VideoEngineListener
    ///////////////////////////////////////////////////////////////////////////
    override fun onPrepare(engine: TTVideoEngine) {
    }

    /**
     * Only prepared, completion, error and render start are forwarded to the Helium listener, each
     * with this adapter as the player. onPrepare above and the callbacks below are ignored.
     */
    override fun onPrepared(engine: TTVideoEngine) {
        listener?.onPrepared(this)
    }

    override fun onCompletion(engine: TTVideoEngine) {
        listener?.onCompletion(this)
    }

    override fun onError(error: Error) {
        listener?.onError(this, error)
    }

    override fun onRenderStart(engine: TTVideoEngine) {
        listener?.onRenderStart(this)
    }

    /**
     * Ignored, so a listener sees size changes only by polling getVideoWidth and getVideoHeight.
     */
    override fun onVideoSizeChanged(engine: TTVideoEngine, width: Int, height: Int) {
    }

    override fun onVideoStatusException(status: Int) {
    }

    override fun onBufferingUpdate(engine: TTVideoEngine, percent: Int) {
    }

    override fun onPlaybackStateChanged(engine: TTVideoEngine, playbackState: Int) {
    }

    override fun onLoadStateChanged(engine: TTVideoEngine, loadState: Int) {
    }

    override fun onStreamChanged(engine: TTVideoEngine, type: Int) {
    }

    /**
     * Checked by isBlacklistedModel, and only when the settings key does not hold a Boolean.
     */
    companion object {
        // Device models on which hardware decoding is turned off by default
        private val blackListedModels = arrayOf("vivo X9",
                "VCE-AL00",
                "vivo Y79",
                "vivo X9s Plus",
                "OD1050",
                "vivo X21",
                "vivo X9s Plus L",
            "HUAWEI CAZ-AL10",
            "OPPO R9sk",
            "OPPO R11",
        "vivo X21A",
        "OPPO R9s")
    }
}
