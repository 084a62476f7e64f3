/*
 * Plays the video at the URL passed in the "proxyUrl" intent extra in a SimpleExoPlayer. onCreate
 * finds custom controls inside the player view, wires the play/pause button, seek bar and close
 * button, and schedules a handler that every second syncs the seek bar and the elapsed and
 * remaining time labels with the player. It then prepares the source and starts playback. onPause
 * halts playback, and onDestroy stops the ticks before releasing the player.
 */
package com.brivotra.clubapp.activities;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.danikula.videocache.CacheListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.brivotra.clubapp.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class VideoPlayer extends AppCompatActivity implements CacheListener, Player.EventListener {
    ImageView close;
    TextView duration;
    SimpleExoPlayer exoPlayer;
    Drawable pauseDrawable;
    Drawable playDrawable;
    ImageView play_and_pause;
    private SimpleExoPlayerView player;
    TextView position;
    String proxyUrl;
    SeekBar video_seek;
    /**
     * True after the user taps pause; decides which icon the button shows and whether the next tap
     * pauses or resumes.
     */
    boolean paused = false;
    /**
     * Set on the first tick that sees a position above zero; only the tick reads it.
     */
    boolean durationStarted = false;
    Handler handler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        this.pauseDrawable = ContextCompat.getDrawable(this, R.drawable.exo_controls_pause);
        this.playDrawable = ContextCompat.getDrawable(this, R.drawable.exo_controls_play);
        this.player = (SimpleExoPlayerView) findViewById(R.id.bvp);
        this.close = (ImageView) findViewById(R.id.close);
        // The whole playback source comes from this extra; nothing else sets proxyUrl.
        this.proxyUrl = getIntent().getStringExtra("proxyUrl");
        Log.e("Play Video Activity", "proxy url" + this.proxyUrl);
        // These controls are looked up inside the player view, not the activity layout.
        this.play_and_pause = (ImageView) this.player.findViewById(R.id.btnPlayPause);
        this.position = (TextView) this.player.findViewById(R.id.position);
        this.duration = (TextView) this.player.findViewById(R.id.duration);
        this.play_and_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exoPlayer != null) {
                    // Not paused: show the play icon and stop playback; paused: show the pause
                    // icon and resume.
                    if (!paused) {
                        play_and_pause.setImageDrawable(playDrawable);
                        paused = true;
                        exoPlayer.setPlayWhenReady(false);
                        return;
                    }
                    play_and_pause.setImageDrawable(pauseDrawable);
                    paused = false;
                    exoPlayer.setPlayWhenReady(true);
                }
            }
        });
        // The first tick comes after 1000 ms, by which time exoPlayer and video_seek below are
        // set; the handler reposts itself every second until onDestroy removes it.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!durationStarted && exoPlayer.getCurrentPosition() > 0) {
                    durationStarted = true;
                }
                // Progress is the percent played: 30000 ms into a 120000 ms video gives 3000000 /
                // 120000 = 25.
                video_seek.setProgress((int) ((exoPlayer.getCurrentPosition() * 100) / exoPlayer.getDuration()));
                // Elapsed time as mm:ss, with minutes and seconds each taken modulo 60: 75000 ms
                // shows 01:15, and 3675000 ms also shows 01:15.
                String elapsed = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(exoPlayer.getCurrentPosition()) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(exoPlayer.getCurrentPosition()) % TimeUnit.MINUTES.toSeconds(1));
                position.setText(elapsed);
                // Time left is duration minus content position in the same mm:ss form: 120000 −
                // 45000 = 75000 ms is shown as -01:15.
                String remaining = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(exoPlayer.getDuration() - exoPlayer.getContentPosition()) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(exoPlayer.getDuration() - exoPlayer.getContentPosition()) % TimeUnit.MINUTES.toSeconds(1));
                duration.setText("-" + remaining);
                // Reschedules itself, so the labels and seek bar refresh about once a second.
                handler.postDelayed(this, 1000);
            }
        }, 1000);
        // Track selection adapts to bandwidth measured by the meter.
        this.exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
        // Keeps the display awake while the player view is on screen.
        this.player.setKeepScreenOn(true);
        this.player.setPlayer(this.exoPlayer);
        this.video_seek = (SeekBar) this.player.findViewById(R.id.seeker);
        this.video_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the tick's setProgress reports fromUser false, so it
                // doesn't make the player jump.
                if (fromUser && exoPlayer != null) {
                    // Maps seek bar percent back to milliseconds: 25 of 120000 ms seeks to 30000.
                    exoPlayer.seekTo((progress * exoPlayer.getDuration()) / 100);
                }
            }
        });
        this.close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The player is released here, in onBackPressed and in onDestroy.
                exoPlayer.release();
                finish();
            }
        });
        this.exoPlayer.prepare(newVideoSource(this.proxyUrl));
        // Playback starts once the source is prepared because playWhenReady is set true.
        this.exoPlayer.setPlayWhenReady(true);
    }

    public void onBackPressed() {
        super.onBackPressed();
        this.exoPlayer.release();
        finish();
    }

    public void onPause() {
        super.onPause();
        // Stops playback but leaves paused unchanged, so the button keeps its current icon.
        this.exoPlayer.setPlayWhenReady(false);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops run from reading the player after it is released.
        this.handler.removeCallbacksAndMessages(null);
        this.exoPlayer.release();
    }

    private MediaSource newVideoSource(String url) {
        // Builds a progressive source for the URL with default extractors, a data source whose
        // user agent comes from Util.getUserAgent with the given name, and a bandwidth meter; the
        // two nulls mean no event handler or listener.
        return new ExtractorMediaSource(Uri.parse(url), new DefaultDataSourceFactory(this, Util.getUserAgent(this, "rya"), new DefaultBandwidthMeter()), new DefaultExtractorsFactory(), null, null);
    }

    /**
     * These listener methods are empty and the activity is never registered as a listener, so none
     * of them react.
     */
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
    }

    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    public void onPlayerError(ExoPlaybackException error) {
    }

    public void onPositionDiscontinuity(int reason) {
    }

    public void onRepeatModeChanged(int repeatMode) {
    }

    public void onSeekProcessed() {
    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }
}
