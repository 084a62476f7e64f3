// Stand-in for ExoPlayer 2.x SimpleExoPlayer: no decoding; keeps play/pause state and a clock-driven position, duration read from the media's metadata.
package com.google.android.exoplayer2;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.Collections;

public class SimpleExoPlayer {
    /** Duration before it is known (the value ExoPlayer reports then). */
    static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private MediaSource mediaSource;
    private boolean playWhenReady;
    private boolean released;
    private long durationMs = TIME_UNSET;
    private long positionMs;
    private long positionTakenAt;

    /**
     * Nothing is decoded or played in this stub, unlike ExoPlayer: prepare only reads the duration
     * on a background thread, and the position then advances with the clock while play is
     * requested.
     */
    public void prepare(final MediaSource source) {
        mediaSource = source;
        durationMs = TIME_UNSET;
        seekTo(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long duration = readDuration(source);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaSource == source && duration > 0) {
                            positionTakenAt = SystemClock.elapsedRealtime();
                            durationMs = duration;
                        }
                    }
                });
            }
        }).start();
    }

    private static long readDuration(MediaSource source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source.getUri().toString(), Collections.singletonMap("User-Agent", source.getUserAgent()));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? TIME_UNSET : Long.parseLong(duration);
        } catch (Exception e) {
            Log.e("SimpleExoPlayer", "cannot read " + source.getUri(), e);
            return TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private boolean playing() {
        return playWhenReady && !released && durationMs != TIME_UNSET;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        seekTo(getCurrentPosition());
        this.playWhenReady = playWhenReady;
    }

    public long getCurrentPosition() {
        if (!playing()) {
            return positionMs;
        }
        return Math.min(durationMs, positionMs + SystemClock.elapsedRealtime() - positionTakenAt);
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public long getDuration() {
        return durationMs;
    }

    public void seekTo(long positionMs) {
        this.positionMs = durationMs == TIME_UNSET ? Math.max(0, positionMs) : Math.max(0, Math.min(durationMs, positionMs));
        positionTakenAt = SystemClock.elapsedRealtime();
    }

    public void release() {
        seekTo(getCurrentPosition());
        released = true;
        mediaSource = null;
    }
}
