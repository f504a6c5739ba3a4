// Stand-in for ExoPlayer v1's PlayerControl (ExoPlayer v1, a media renderer, is not served): the
// start and pause that the app calls; DemoPlayer supplies them.
package com.google.android.exoplayer.util;

public interface PlayerControl {
    void start();

    void pause();
}
