// Stand-in for ExoPlayer v1's Util (ExoPlayer v1, a media renderer, is not served): the user agent
// and the content types the app switches on.
package com.google.android.exoplayer.util;

import android.content.Context;
import android.os.Build;

public final class Util {
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
