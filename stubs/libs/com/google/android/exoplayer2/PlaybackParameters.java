// Stand-in for ExoPlayer 2.x PlaybackParameters (callback parameter type only).
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
