/* Stand-in for ExoPlayer 2.9 (not served here): player state moves reach the listeners; nothing is decoded or drawn. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode;

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /** Nothing is decoded, so no video size ever reaches the listener. */
    public void addVideoListener(VideoListener listener) {
    }

    /** Buffers at once and is ready on the next turn of the main looper. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        moveTo(STATE_BUFFERING);
        handler.post(() -> moveTo(STATE_READY));
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        moveTo(playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    private void moveTo(int state) {
        playbackState = state;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
