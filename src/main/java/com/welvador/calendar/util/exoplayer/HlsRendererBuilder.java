package com.welvador.calendar.util.exoplayer;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/**
 * HLS 视频(m3u8)：系统播放器直接播放该地址
 */
public class HlsRendererBuilder implements DemoPlayer.RendererBuilder {
    private final Context context;
    private final String userAgent;
    private final String url;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(DemoPlayer player) throws IOException {
        player.setDataSource(context, Uri.parse(url), userAgent);
    }
}
