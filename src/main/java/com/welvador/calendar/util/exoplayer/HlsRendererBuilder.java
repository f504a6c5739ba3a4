/*
 * Behaves like ExtractorRendererBuilder, but takes the address as a string and parses it into a
 * Uri first.
 */
package com.welvador.calendar.util.exoplayer;

import android.content.Context;
import android.net.Uri;

/**
 * HLS 视频(m3u8)：系统播放器直接播放该地址
 */
public class HlsRendererBuilder extends ExtractorRendererBuilder {

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        super(context, userAgent, Uri.parse(url));
    }
}
