// Stand-in for ExoPlayer 2.x SimpleExoPlayerView: a black FrameLayout showing the controller layout named by app:controller_layout_id.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {
    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("controller_layout_id".equals(attrs.getAttributeName(i))) {
                LayoutInflater.from(context).inflate(attrs.getAttributeResourceValue(i, 0), this, true);
            }
        }
    }

    /**
     * The player is ignored in this stub; ExoPlayer's view shows its video and binds its controls
     * to it.
     */
    public void setPlayer(SimpleExoPlayer player) {
    }
}
