// Stand-in for the TTVideoEngine video engine (a device that decodes nothing): it keeps what it is given (options, listener, source, surface, looping, seek position, playing state) and calls its listener back on nothing of its own.
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.AudioManager;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;

    private final Context context;
    private final Map<Integer, Integer> intOptions = new HashMap<>();
    private VideoEngineListener listener;
    private SeekCompletionListener seekListener;
    private String url;
    private Surface surface;
    private boolean looping;
    private boolean started;
    private int playbackState = PLAYBACK_STATE_STOPPED;
    private int position;

    public TTVideoEngine(Context context, int type) {
        this.context = context;
    }

    public void setIntOption(int key, int value) {
        intOptions.put(key, value);
    }

    public int getIntOption(int key) {
        Integer value = intOptions.get(key);
        return value == null ? 0 : value;
    }

    public void setTag(String tag) {
    }

    public void setSubTag(String subTag) {
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setDirectURL(String url) {
        this.url = url;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Loads nothing, unlike TTVideoEngine, whose prepare starts loading the source.
     */
    public void prepare() {
    }

    public void play() {
        started = true;
        playbackState = PLAYBACK_STATE_PLAYING;
    }

    public void pause() {
        playbackState = PLAYBACK_STATE_PAUSED;
    }

    public void stop() {
        started = false;
        playbackState = PLAYBACK_STATE_STOPPED;
    }

    public void release() {
        stop();
    }

    /**
     * Only stores position and listener; the listener is never called, unlike TTVideoEngine, which
     * reports through it when the seek ends.
     */
    public void seekTo(int msec, SeekCompletionListener seekListener) {
        position = msec;
        this.seekListener = seekListener;
    }

    public int getCurrentPlaybackTime() {
        return position;
    }

    /** Nothing is decoded, so the clip has no length or size. */
    public int getDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public boolean isStarted() {
        return started;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public float getMaxVolume() {
        AudioManager audio = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 15f : audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The volume is ignored here, unlike TTVideoEngine, which applies it to playback.
     */
    public void setVolume(float left, float right) {
    }
}
