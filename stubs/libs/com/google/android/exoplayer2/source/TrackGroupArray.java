// Stand-in for ExoPlayer 2.x TrackGroupArray (callback parameter type only).
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
