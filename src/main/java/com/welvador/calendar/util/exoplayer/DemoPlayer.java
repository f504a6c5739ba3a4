/*
 * Video player built on the platform MediaPlayer that reports its state with ExoPlayer's
 * STATE_READY and STATE_ENDED constants. prepare asks the RendererBuilder to set the data source
 * and then prepares asynchronously. Until onPrepared fires, seek and play requests are only
 * recorded in fields, and onPrepared applies them. Listeners receive state changes, errors and
 * video sizes from the MediaPlayer callbacks; add them before prepare to see setup errors.
 */
package com.welvador.calendar.util.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频播放器：用系统的 MediaPlayer 播放 RendererBuilder 交给它的地址，状态以 ExoPlayer 的常量通知 Listener
 */
public class DemoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * 把播放地址交给播放器
     */
    public interface RendererBuilder {
        /**
         * Implementations call player.setDataSource; an IOException thrown here reaches listeners
         * through onError.
         */
        void buildRenderers(DemoPlayer player) throws IOException;
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    private final RendererBuilder mRendererBuilder;
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private final List<Listener> mListeners = new ArrayList<>();
    // MediaPlayer 准备好之前不能 seek、start、pause，先记下
    private boolean mPrepared = false;
    /**
     * The requested play state, applied when preparation completes.
     */
    private boolean mPlayWhenReady = false;
    /**
     * The requested seek position in milliseconds, also returned by getCurrentPosition before
     * preparation.
     */
    private long mPosition = 0;

    private final PlayerControl mPlayerControl = new PlayerControl() {
        @Override
        public void start() {
            setPlayWhenReady(true);
        }

        @Override
        public void pause() {
            setPlayWhenReady(false);
        }
    };

    public DemoPlayer(RendererBuilder rendererBuilder) {
        mRendererBuilder = rendererBuilder;
        // Registered in the constructor so that no callback after prepareAsync is missed.
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * Package-private so the builders in this package can set the source; the user agent is sent
     * as an HTTP header.
     */
    void setDataSource(Context context, Uri uri, String userAgent) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        mMediaPlayer.setDataSource(context, uri, headers);
    }

    public void prepare() {
        try {
            mRendererBuilder.buildRenderers(this);
            // Asynchronous; readiness is reported later through onPrepared.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            for (Listener listener : mListeners) {
                listener.onError(e);
            }
        }
    }

    public void setSurface(Surface surface) {
        // A null or invalid surface is ignored, and the current one is kept.
        if (surface != null && surface.isValid()) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public void blockingClearSurface() {
        mMediaPlayer.setSurface(null);
    }

    public void seekTo(long position) {
        mPosition = position;
        if (mPrepared) {
            // MediaPlayer takes int milliseconds, so the long is narrowed.
            mMediaPlayer.seekTo((int) position);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        if (mPrepared) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    public PlayerControl getPlayerControl() {
        return mPlayerControl;
    }

    public long getDuration() {
        // 0 until preparation has finished.
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : mPosition;
    }

    public void release() {
        // Cleared first so the getters stop querying the released MediaPlayer, which cannot be
        // prepared again.
        mPrepared = false;
        mMediaPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // Applies a seek requested before preparation; position 0 needs no seek.
        if (mPosition > 0) {
            mMediaPlayer.seekTo((int) mPosition);
        }
        // Re-applies the recorded play state, so a start requested earlier begins playback now.
        setPlayWhenReady(mPlayWhenReady);
        for (Listener listener : mListeners) {
            listener.onStateChanged(mPlayWhenReady, ExoPlayer.STATE_READY);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (Listener listener : mListeners) {
            listener.onStateChanged(mPlayWhenReady, ExoPlayer.STATE_ENDED);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        for (Listener listener : mListeners) {
            listener.onError(new Exception("MediaPlayer error " + what + ", " + extra));
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (Listener listener : mListeners) {
            // MediaPlayer reports only width and height, so rotation 0 and pixel ratio 1 are
            // passed on.
            listener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }
}
