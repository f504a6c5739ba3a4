/*
 * RendererBuilder that hands a fixed URI and user agent to DemoPlayer.setDataSource when the
 * player prepares; an IOException goes back to DemoPlayer.prepare, which passes it to the
 * listeners.
 */
package com.welvador.calendar.util.exoplayer;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/**
 * 普通视频文件(mp4 等)：系统播放器直接播放该地址
 */
public class ExtractorRendererBuilder implements DemoPlayer.RendererBuilder {
    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(DemoPlayer player) throws IOException {
        player.setDataSource(context, uri, userAgent);
    }
}
