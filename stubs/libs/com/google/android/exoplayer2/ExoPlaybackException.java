// Stand-in for ExoPlayer 2.x ExoPlaybackException (callback parameter type only).
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
