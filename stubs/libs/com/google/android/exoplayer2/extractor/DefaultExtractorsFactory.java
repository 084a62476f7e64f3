// Stand-in for ExoPlayer 2.x DefaultExtractorsFactory (no extractors: the stand-in player does not decode).
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
