// Stand-in for ExoPlayer v1's AspectRatioFrameLayout (ExoPlayer v1, a media renderer, is not
// served): a plain FrameLayout holding the video surface.
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {
    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
