// Stand-in for ExoPlayer 2.x TrackSelectionArray (callback parameter type only).
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
