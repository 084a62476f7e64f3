// Stand-in for ExoPlayer 2.x MediaSource: where the media is and the user agent to read it with.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();

    String getUserAgent();
}
