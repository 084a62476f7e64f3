// Stand-in for ExoPlayer 2.x DefaultTrackSelector (nothing to select: the stand-in player does not decode).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
