// Stand-in for ExoPlayer 2.x DefaultBandwidthMeter (nothing is measured).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
