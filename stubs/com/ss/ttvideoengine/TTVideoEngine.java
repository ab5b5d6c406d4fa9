// Stand-in for the TTVideoEngine video engine (a device that decodes nothing): it "plays" its source on the main looper's clock, the clip's length and size read from the source URL's duration (ms), width and height query values (0 when absent), and reports to its listener.
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.ss.ttvideoengine.utils.Error;

import java.util.HashMap;
import java.util.Map;

public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;

    private final Context context;
    private final Map<Integer, Integer> intOptions = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::onReachedEnd;
    private VideoEngineListener listener;
    private String url;
    private boolean looping;
    private boolean prepared;
    private boolean started;
    private boolean released;
    private boolean rendered;
    private int playbackState = PLAYBACK_STATE_STOPPED;
    private int duration;
    private int width;
    private int height;
    private int position;
    private long playingSince;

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
        prepared = false;
    }

    public void setSurface(Surface surface) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void prepare() {
        if (released || url == null) {
            playbackState = PLAYBACK_STATE_ERROR;
            if (listener != null) listener.onError(new Error(-1, released ? "engine released" : "no source"));
            return;
        }
        if (listener != null) listener.onPrepare(this);
        Uri uri = Uri.parse(url);
        duration = query(uri, "duration");
        width = query(uri, "width");
        height = query(uri, "height");
        position = 0;
        prepared = true;
        if (listener != null) {
            listener.onVideoSizeChanged(this, width, height);
            listener.onPrepared(this);
        }
    }

    public void play() {
        if (released) return;
        if (!prepared) {
            prepare();
            if (!prepared) return;
        }
        started = true;
        playingSince = SystemClock.uptimeMillis();
        setState(PLAYBACK_STATE_PLAYING);
        if (!rendered) {
            rendered = true;
            if (listener != null) listener.onRenderStart(this);
        }
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, duration - position);
    }

    public void pause() {
        if (playbackState != PLAYBACK_STATE_PLAYING) return;
        position = getCurrentPlaybackTime();
        handler.removeCallbacks(completion);
        setState(PLAYBACK_STATE_PAUSED);
    }

    public void stop() {
        handler.removeCallbacks(completion);
        started = false;
        position = 0;
        setState(PLAYBACK_STATE_STOPPED);
    }

    public void release() {
        stop();
        released = true;
        prepared = false;
    }

    public void seekTo(int msec, SeekCompletionListener seekListener) {
        if (!prepared || released) {
            if (seekListener != null) seekListener.onCompletion(false);
            return;
        }
        position = Math.max(0, Math.min(msec, duration));
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            playingSince = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, duration - position);
        }
        if (seekListener != null) seekListener.onCompletion(true);
    }

    public int getCurrentPlaybackTime() {
        if (playbackState != PLAYBACK_STATE_PLAYING) return position;
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - playingSince);
    }

    public int getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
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

    public void setVolume(float left, float right) {
    }

    private void onReachedEnd() {
        if (looping && duration > 0) {
            position = 0;
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(completion, duration);
            return;
        }
        position = duration;
        started = false;
        setState(PLAYBACK_STATE_STOPPED);
        if (listener != null) listener.onCompletion(this);
    }

    private void setState(int state) {
        playbackState = state;
        if (listener != null) listener.onPlaybackStateChanged(this, state);
    }

    private static int query(Uri uri, String key) {
        try {
            String value = uri.isHierarchical() ? uri.getQueryParameter(key) : null;
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
