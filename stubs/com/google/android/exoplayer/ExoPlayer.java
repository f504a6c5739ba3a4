// Stand-in for ExoPlayer v1 (a media renderer, not served): the playback states the app reads.
package com.google.android.exoplayer;

public interface ExoPlayer {
    int STATE_READY = 4;
    int STATE_ENDED = 5;
}
