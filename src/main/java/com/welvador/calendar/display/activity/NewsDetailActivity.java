/*
 * Shows one news article and, when it carries a video URL, plays that video inline. onCreate reads
 * the article and a pool of articles from the intent. initViews then calls loadNewsDetail, which
 * fills the header, picks up to six random recommendations from the pool and asks the presenter
 * for the body. The body comes back through loadHtml (or failed) into a freshly built WebView. The
 * video URL is resolved by the URL service; its success callback builds an HLS player drawn on the
 * SurfaceView. A Timer posts message 1 each second to mHandlerProgress, which updates the progress
 * widgets on the main thread, while mHandlerControl hides the controls after five seconds of
 * playback.
 */
package com.welvador.calendar.display.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.app.Controller;
import com.welvador.calendar.display.adapter.NewsRecommendAdapter;
import com.welvador.calendar.display.component.DialogShare;
import com.welvador.calendar.module.db.DBHelper;
import com.welvador.calendar.module.model.News;
import com.welvador.calendar.module.presenter.contract.INewsDetailPresenter;
import com.welvador.calendar.module.presenter.implement.NewsDetailPresenter;
import com.welvador.calendar.module.view.INewsDetailView;
import com.welvador.calendar.util.ApiUtils;
import com.welvador.calendar.util.PreferenceUtis;
import com.welvador.calendar.util.StringUtils;
import com.welvador.calendar.util.exoplayer.DemoPlayer;
import com.welvador.calendar.util.exoplayer.ExtractorRendererBuilder;
import com.welvador.calendar.util.exoplayer.HlsRendererBuilder;
import com.welvador.calendar.util.exoplayer.UTAVideoURLService;
import com.welvador.calendar.widget.ObservableScrollView;
import com.welvador.calendar.widget.ProgressWheel;
import com.welvador.calendar.widget.UnScrollListView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import taobe.tec.jcc.JChineseConvertor;

/**
 * 资讯详情
 */
@SuppressLint("HandlerLeak")
public class NewsDetailActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener,
        AdapterView.OnItemClickListener, INewsDetailView,
        DemoPlayer.Listener, UTAVideoURLService.OnVideoURLServiceListener {

    /**
     * Intent key for the Parcelable News shown first; onCreate reads it before initViews, which
     * needs it to be non-null.
     */
    public final static String INTENT_MODEL = "model";

    /**
     * Intent key for the Parcelable list that loadNewsDetail uses as the pool of recommendations.
     */
    public final static String INTENT_ARRAY = "array";

    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    final String pageName = "NewsDetailActivity";

    private ProgressWheel mProgressWheel;

    private ObservableScrollView mScrollView = null;

    private WebView mWebView = null;

    private RelativeLayout mLayoutWebView = null;

    private UnScrollListView mLvRec;

    /**
     * The article currently on screen; onItemClick replaces it and reruns loadNewsDetail.
     */
    private News mNewsModel;

    private INewsDetailPresenter mINewsDetailPresenter;

    /**
     * onCreate replaces this empty list with the intent's list; it is only read, never changed, in
     * the shown code.
     */
    private List<News> mNewsModels = new ArrayList<>();

    private DialogShare mDialogShare;

    private ImageView mIvScrollTop = null;

    private Button mBtnCloseAll = null;

    //推荐的资讯
    private List<News> mRecNews = new ArrayList<>();

    /**
     * Holds mRecNews by reference, so refilling that list and calling notifyDataSetChanged in
     * loadHtml is enough to refresh the rows.
     */
    private NewsRecommendAdapter mAdapter;

    /**
     * Video container whose layout params exchangeFullScreen swaps between full size and the
     * normal height.
     */
    private RelativeLayout mLayoutFrameSet;

    //视频-------------------------------------------------------------------------------------------
    private ImageView mIvVideoThumb = null;

    /**
     * Null until the video URL resolves and prepareVideoSource builds it; releasePlayer releases
     * it and sets it back to null.
     */
    private DemoPlayer mPlayer;

    /**
     * Created lazily by getOriginLink and reused for every later article.
     */
    private UTAVideoURLService mVideoURLService = null;

    /**
     * Toggled only by exchangeFullScreen; onBackPressed leaves full screen before it closes the
     * screen.
     */
    private boolean mFullscreen = false;

    /**
     * Set by prepareVideoSource and read by getRendererBuilder to choose the renderer.
     */
    private int contentType;

    private Uri contentUri;

    private ProgressWheel mProgressWheelVideo;

    private ImageView mIvFav;

    private ImageView mIvReadAfter;

    private ImageView mIvStart;

    /**
     * Thin progress bar shown while the control overlay is hidden; showControlView always shows
     * exactly one of the two.
     */
    private ProgressBar mProgressBarVideo;

    private SeekBar mSeekBarVideo;

    private ImageView mIvPause;

    private View mViewControl;

    private TextView mTvBeginTime;

    private TextView mTvDuringTime;

    /**
     * True while the user drags the seek bar, so the progress handler stops moving the thumb out
     * from under the finger.
     */
    private boolean mDraySeekbar;

    private ProgressWheel mProgressWheelVideoDetail;

    private AspectRatioFrameLayout videoFrame;

    private SurfaceView surfaceView;

    private ImageView mIvControlFull;

    private Timer mTimerProgress;

    /**
     * Last seek target in milliseconds; it is reset to 0 on release and when playback ends.
     */
    private long mPlayerPosition;

    private boolean playerNeedsPrepare;

    /**
     * Milliseconds the controls stay visible during playback before mRunnableControl hides them.
     */
    private final int SHOW_DURING = 5000;

    /**
     * Created on the main thread with the activity, so mRunnableControl touches views on that
     * thread.
     */
    private Handler mHandlerControl = new Handler();

    private Runnable mRunnableControl = new Runnable() {
        @Override
        public void run() {
            showControlView(false);
        }
    };

    /**
     * Receives message 1 from the Timer thread and updates the views here on the main thread,
     * since views may not be changed from the Timer thread.
     */
    private final Handler mHandlerProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:

                    if (mPlayer != null && !mDraySeekbar) {
                        long duration = mPlayer.getDuration();
                        long position = mPlayer.getCurrentPosition();
                        // Percent of playback done; e.g. position 30000 and duration 120000 give
                        // 0.25, then 25. The next line caps it at 100 if the position runs past
                        // the duration.
                        int bProgress = (int) (getProgress(position, duration) * 100);
                        bProgress = Math.min(100, bProgress);
                        mTvBeginTime.setText(formatTime(position));
                        mProgressBarVideo.setProgress(bProgress);
                        mSeekBarVideo.setProgress(bProgress);

                        Log.e("NewsDetailActivity", String.format("[progress=%d]", bProgress));
                    }

                    break;
            }
        }
    };

    /**
     * Toggles between portrait and landscape full screen. The status bar, orientation, controller
     * icon, top bar and container size all follow the new mFullscreen value.
     */
    private void exchangeFullScreen() {

        mFullscreen = !mFullscreen;
        showStatusBar(!mFullscreen);
        setRequestedOrientation(mFullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mIvControlFull.setImageResource(mFullscreen ? R.drawable.video_contoller_inner
                : R.drawable.video_contoller_zoom);

        if (mFullscreen) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            findViewById(R.id.news_detail_topbar).setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            mLayoutFrameSet.setLayoutParams(params);
        } else {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Outside full screen the video keeps the fixed height from the dimension resource,
            // across the whole width.
            int height = (int) getResources().getDimension(
                    R.dimen.zixun_video_height);

            findViewById(R.id.news_detail_topbar).setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            mLayoutFrameSet.setLayoutParams(params);
        }
    }

    private String formatTime(long mss) {

        // With no player there is no duration to pick a pattern from, so a fixed label is
        // returned; releasePlayer calls this after nulling mPlayer, so the time label resets to
        // this value.
        if (mPlayer == null) {
            return "00:00";
        }

        long dDuring = mPlayer.getDuration();
        // Hours appear only when the duration exceeds 3600 s, e.g. 3700000 ms uses HH:mm:ss and
        // 600000 ms uses mm:ss. The choice follows the player's duration, not the value being
        // formatted. The value is a length of time, so it is formatted in UTC, not the local zone.
        SimpleDateFormat formatter = new SimpleDateFormat(dDuring / 1000 > 3600 ? "HH:mm:ss" : "mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(mss);
    }


    /**
     * Starts resolving the current article's video URL; the result arrives at getVideoUrlSuccess.
     * stopService is called before each start, even on a service that was just created.
     */
    private void getOriginLink() {

        if (mVideoURLService == null) {
            mVideoURLService = new UTAVideoURLService(this);
            mVideoURLService.setOnVideoURLServiceListener(this);
        }

        mVideoURLService.stopService();
        mVideoURLService.startService(mNewsModel.getVideourl());
    }

    /**
     * Returns position divided by duration as a fraction, which lies between 0 and 1 while the
     * position is within the duration.
     */
    private float getProgress(long cPosition, long cDuring) {

        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMinimumFractionDigits(2);
        return (float) cPosition / cDuring;
    }

    /**
     * Builds the renderer for contentType: HLS gets the URI as a string, TYPE_OTHER gets the Uri
     * itself, and any other type throws. prepareVideoSource sets TYPE_HLS before calling this.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder() {

        String userAgent = Util.getUserAgent(this, "phone-Player");

        DemoPlayer.RendererBuilder builder = null;

        switch (contentType) {

            case Util.TYPE_HLS:

                builder = new HlsRendererBuilder(this, userAgent, contentUri.toString());

                break;

            case Util.TYPE_OTHER:

                builder = new ExtractorRendererBuilder(this, userAgent, contentUri);

                break;


            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }


        return builder;
    }

    /**
     * Binds the video views. The surface callback registered here hands the surface to the player
     * whenever it appears. The control overlay starts hidden until showControlView reveals it.
     */
    private void initVideoPlayView() {

        mLayoutFrameSet = (RelativeLayout) findViewById(R.id.layout_videoplayer);
        mIvVideoThumb = (ImageView) findViewById(R.id.video_iv_thumb);


        videoFrame = (AspectRatioFrameLayout) findViewById(R.id.video_surface_contain);
        videoFrame.setOnClickListener(this);

        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);

        mProgressWheelVideo = (ProgressWheel) findViewById(R.id.video_progresswheel);

        mIvControlFull = (ImageView) findViewById(R.id.video_iv_controller);
        mIvControlFull.setOnClickListener(this);
        mIvStart = (ImageView) findViewById(R.id.video_iv_start);
        mIvStart.setOnClickListener(this);
        mIvPause = (ImageView) findViewById(R.id.video_iv_pause);
        mIvPause.setOnClickListener(this);
        mViewControl = findViewById(R.id.video_controller_contain);
        mViewControl.setVisibility(View.GONE);

        mProgressBarVideo = (ProgressBar) findViewById(R.id.video_progressbar);
        mSeekBarVideo = (SeekBar) findViewById(R.id.video_seekbar_progress);
        mTvBeginTime = (TextView) findViewById(R.id.video_tv_begintime);
        mTvDuringTime = (TextView) findViewById(R.id.video_tv_during);

        mSeekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // On release the player seeks to the chosen percent, progress updates resume and the
            // auto-hide timer is armed again.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                int progress = seekBar.getProgress();
                playOnProgress(progress);

                mDraySeekbar = false;
                mHandlerControl.postDelayed(mRunnableControl, SHOW_DURING);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // While dragging, pending auto-hide is cancelled so the controls stay up under the
                // finger.
                mDraySeekbar = true;
                mHandlerControl.removeCallbacks(mRunnableControl);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


            }
        });

    }

    /**
     * Needs mNewsModel set; the share data takes trimmed title, description, image and link. The
     * scroll view is hidden until a 350 ms delayed fade-in, which then loads the article.
     */
    private void initViews() {

        prepareShareData(mNewsModel.getTitle().trim(), mNewsModel.getDescr().trim(), mNewsModel.getImage().trim(),
                mNewsModel.getLink().trim());

        //-------------------------------------------------------------
        ImageView ivRight = (ImageView) findViewById(R.id.iv_topbar_right);
        ivRight.setImageResource(R.drawable.topbar_btnicon_more);
        ivRight.setOnClickListener(this);
        findViewById(R.id.iv_topbar_left).setOnClickListener(this);
        //----------------------------------------------------------------

        findViewById(R.id.btn_share_wxtimeline).setOnClickListener(this);
        findViewById(R.id.btn_share_wxsession).setOnClickListener(this);
        findViewById(R.id.btn_share_qq).setOnClickListener(this);
        findViewById(R.id.btn_share_sina).setOnClickListener(this);
        //----------------------------------------------------------------


        mScrollView = (ObservableScrollView) findViewById(R.id.layout_scroll);
        mScrollView.setVisibility(View.INVISIBLE);


        mIvScrollTop = (ImageView) findViewById(R.id.iv_scrolltotop);
        mIvScrollTop.setVisibility(View.INVISIBLE);
        mIvScrollTop.setOnClickListener(this);

        mProgressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);

        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Scroll-to-top appears past three fifths of the screen height; e.g. 1920 px tall gives
        // 1152 px.
        final float threshold = (float) dm.heightPixels * 3 / (float) 5;
        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                boolean showScrollTop = y > threshold;
                // Animates only when the wanted state differs from the current one, so repeated
                // scroll events do not restart the fade.
                if (showScrollTop && mIvScrollTop.getVisibility() == View.INVISIBLE || !showScrollTop && mIvScrollTop.getVisibility() == View.VISIBLE) {
                    mIvScrollTop.setVisibility(showScrollTop ? View.VISIBLE : View.INVISIBLE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(showScrollTop ? 0 : 1f, showScrollTop ? 1f : 0);
                    alphaAnimation.setDuration(500);
                    // Keeps the final alpha after the fade, since the animation alone does not
                    // leave the view at its end value.
                    alphaAnimation.setFillAfter(true);
                    mIvScrollTop.startAnimation(alphaAnimation);
                }
            }

            @Override
            public void scrollOritention(int i) {

            }

            @Override
            public void scrollToTop() {

            }

            @Override
            public void scrollToBottom() {
            }
        });

        mLayoutWebView = (RelativeLayout) findViewById(R.id.webview_contain);

        mProgressWheelVideoDetail = (ProgressWheel) findViewById(R.id.progress_wheel_detail);

        mLvRec = (UnScrollListView) findViewById(R.id.lv_news);
        mLvRec.setOnItemClickListener(this);
        mAdapter = new NewsRecommendAdapter(this, mRecNews);
        mLvRec.setAdapter(mAdapter);

        initVideoPlayView();

        // The 350 ms delay lets the layout settle before the fade-in and the article load.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAlphaAnim(mScrollView, true);
                mScrollView.setVisibility(View.VISIBLE);

                loadNewsDetail();
            }
        },350);
    }

    /**
     * Runs on first display and after each recommendation click. It resets the page to the top,
     * hides the bottom section and releases any earlier player before loading the new article.
     */
    private void loadNewsDetail() {

        ((TextView) findViewById(R.id.tv_title)).setText(mNewsModel.getTitle());
        ((TextView) findViewById(R.id.tv_source)).setText(String.format(
                "%s %s", mNewsModel.getSource(), mNewsModel.getPost_time()));
        ((TextView) findViewById(R.id.tv_time)).setText(mNewsModel.getFormat_time());

        //释放播放器
        releasePlayer();
        // Stays visible until loadHtml's delayed runnable hides it.
        mProgressWheelVideoDetail.setVisibility(View.VISIBLE);

        //开始载入资讯
        mScrollView.smoothScrollTo(0, 0);
        findViewById(R.id.layout_newsdetail_bottom).setVisibility(View.GONE);

        int round_rec_max = 6;
        mRecNews.clear();
        List<News> reccodlist = new ArrayList<>();
        int rec_available = 0;
        // Counts pool entries whose title differs from the current one. This bounds the loop
        // below, which would otherwise never end for a pool with fewer than six other titles.
        for (News news : mNewsModels) {
            if (!news.getTitle().equals(mNewsModel.getTitle())) {
                rec_available++;
            }
        }
        // Ends once it holds min(6, rec_available) distinct entries whose titles differ from the
        // current article's; with 7 or more such entries it picks 6, with 3 it picks 3. Math.round
        // gives every index 0..size-1, but the first and last are drawn half as often.
        while (reccodlist.size() < Math.min(round_rec_max, rec_available)) {
            // Draws a random index in 0..size-1; e.g. size 10 gives round(random * 9), which is 0
            // to 9.
            int index = (int) Math.round(0 + Math.random() * (mNewsModels.size() - 1));
            // Skips entries already picked and any entry with the current article's title, so the
            // current article is never recommended.
            if (reccodlist.contains(mNewsModels.get(index)) || mNewsModels.get(index).getTitle().equals(mNewsModel.getTitle())) {
                continue;
            }
            reccodlist.add(mNewsModels.get(index));
        }
        // mRecNews is refilled in place because the adapter holds this same list; the rows refresh
        // later in loadHtml.
        mRecNews.addAll(reccodlist);


        // Created once and reused for every article shown in this screen.
        if (mINewsDetailPresenter == null) {
            mINewsDetailPresenter = new NewsDetailPresenter(this, this);
        }
        // The presenter answers through loadHtml on success or failed on error.
        mINewsDetailPresenter.loadDetail(mNewsModel);

        boolean hasVideo_b = !StringUtils.isNullOrEmpty(mNewsModel.getVideourl());
        findViewById(R.id.layout_videoplayer_empty).setVisibility(hasVideo_b? View.VISIBLE:View.GONE);
        findViewById(R.id.layout_videoplayer).setVisibility(hasVideo_b? View.VISIBLE:View.GONE);

        // Only articles with a video URL show the loading wheel and start resolving the stream.
        if(hasVideo_b){
            mProgressWheelVideo.setVisibility(View.VISIBLE);
            getOriginLink();
        }
        // The thumbnail covers the video area until onVideoSizeChanged hides it once the player
        // knows the frame size.
        mIvVideoThumb.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(mNewsModel.getImage(),
                AppContext.getInstance().defaultOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        // Image loading is asynchronous, so the result is applied only if a bitmap
                        // arrived and the view still exists.
                        if (loadedImage != null && mIvVideoThumb != null) {
                            mIvVideoThumb.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                });

    }

    /**
     * Maps a seek bar percent to milliseconds; e.g. duration 200000 and progress 40 give 80000.
     */
    private void playOnProgress(int progress) {

        if (mPlayer != null) {
            mPlayerPosition = (int) (mPlayer.getDuration() * progress / 100d);
            mPlayer.seekTo(mPlayerPosition);
        }

    }

    /**
     * Starts or pauses playback, swaps the start and pause icons and starts or stops the progress
     * timer. Icons change even without a player. The overlay shows only once the loading wheel is
     * gone, which onStateChanged does at STATE_READY.
     */
    private void playVideo(boolean start) {

        if (mPlayer != null) {
            if (start) {
                mPlayer.getPlayerControl().start();
            } else {
                mPlayer.getPlayerControl().pause();
            }
        }


        mIvStart.setVisibility(start ? View.INVISIBLE : View.VISIBLE);
        mIvPause.setVisibility(start ? View.VISIBLE : View.INVISIBLE);

        startListenerProgress(start);


        if (mProgressWheelVideo.getVisibility() == View.GONE) {
            showControlView(true);
        }

    }

    /**
     * Returns early when a URI and a player both exist. Otherwise it builds a player at
     * mPlayerPosition, prepares it and attaches the surface. Playback does not start until the
     * user presses start.
     */
    private void prepareVideoSource(String videoURL) {

        if (contentUri != null && mPlayer != null) {
            return;
        }
        contentUri = Uri.parse(videoURL);
        contentType = Util.TYPE_HLS;

        if (mPlayer != null) {
            releasePlayer();
            mIvVideoThumb.setVisibility(View.VISIBLE);
        }

        mPlayer = new DemoPlayer(getRendererBuilder());
        mPlayer.addListener(this);
        mPlayer.seekTo(mPlayerPosition);

        playerNeedsPrepare = true;
        if (playerNeedsPrepare) {
            mPlayer.prepare();
            playerNeedsPrepare = false;
        }
        // Attaches the surface if it already exists; surfaceCreated covers the case where it
        // appears later.
        mPlayer.setSurface(surfaceView.getHolder().getSurface());
        mPlayer.setPlayWhenReady(false);
    }

    /**
     * Frees the player and puts the UI back in its not-started state: wheel shown, start icon
     * shown, progress zero, controls hidden and timer stopped.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayerPosition = 0;
            mPlayer.seekTo(mPlayerPosition);
            mPlayer.release();
            mPlayer = null;
        }


        mProgressWheelVideo.setVisibility(View.VISIBLE);
        mIvPause.setVisibility(View.INVISIBLE);
        mIvStart.setVisibility(View.VISIBLE);

        mProgressBarVideo.setProgress(0);
        mSeekBarVideo.setProgress(0);
        mTvBeginTime.setText(formatTime(0));

        showControlView(false);
        startListenerProgress(false);

    }

    /**
     * Cancels any pending hide first, then swaps the overlay and the thin bar. The start icon
     * mirrors the pause icon. Auto-hide is armed only while playing, with the start icon hidden,
     * so paused controls stay on screen.
     */
    private void showControlView(boolean show) {

        mHandlerControl.removeCallbacks(mRunnableControl);

        mViewControl.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mProgressBarVideo.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        if (show) {
            if (mIvPause.getVisibility() == View.VISIBLE) {
                mIvStart.setVisibility(View.INVISIBLE);
            } else {
                mIvStart.setVisibility(View.VISIBLE);
            }
        }

        if (show && mIvStart.getVisibility() == View.INVISIBLE) {
            mHandlerControl.postDelayed(mRunnableControl, SHOW_DURING);
        }
    }

    /**
     * Sets or clears the FLAG_FULLSCREEN bit on the window attributes to hide or show the status
     * bar.
     */
    private void showStatusBar(boolean show) {
        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        if (show) {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        this.getWindow().setAttributes(attrs);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Any running timer is cancelled first, so at most one ever posts progress. When starting,
     * ticks begin after 1 s and repeat every 1 s.
     */
    private void startListenerProgress(boolean start) {

        if (mTimerProgress != null) {

            mTimerProgress.cancel();
            mTimerProgress = null;
        }


        if (start) {

            mTimerProgress = new Timer();
            mTimerProgress.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandlerProgress.sendEmptyMessage(1);
                }
            }, 1000, 1000);
        }

    }


    /**
     * Required by INewsDetailView; this screen does nothing when the presenter completes.
     */
    @Override
    public void complete() {
    }

    /**
     * Dispatches clicks by view id for onClick; unknown ids are ignored.
     */
    public void eventTouch(View v) {

        switch (v.getId()) {
            case R.id.video_iv_pause:
                playVideo(false);
                break;

            case R.id.video_iv_start:
                playVideo(true);
                break;
            case R.id.video_iv_controller:

                exchangeFullScreen();
                break;

            case R.id.video_surface_contain: {

                // The overlay toggles only after the loading wheel is gone, so taps during
                // buffering do nothing.
                if (mProgressWheelVideo.getVisibility() == View.GONE) {
                    showControlView(mViewControl.getVisibility() == View.VISIBLE ? false : true);
                }

            }

            break;


            case R.id.iv_scrolltotop:
                mScrollView.smoothScrollTo(0, 0);
                break;
            case R.id.iv_topbar_right:
                showShareDialog();
                break;

            case R.id.newsdetail_btn_close_all:
                Controller.getInstance().closeAllDetailActivity();
                break;

            // Each share button passes its own share type constant to doShareByType.
            case R.id.btn_share_wxtimeline:
                doShareByType(DialogShare.ShareTypeWeixiTimeline);
                break;

            case R.id.btn_share_wxsession:

                doShareByType(DialogShare.ShareTypeWeixiSession);
                break;
            case R.id.btn_share_qq:
                doShareByType(DialogShare.ShareTypeQQ);
                break;

            case R.id.iv_topbar_left:
                onBackPressed();
                break;
            case R.id.btn_share_sina:

                doShareByType(DialogShare.ShareTypeSinaWeibo);
                break;

            default:
                break;
        }

    }

    /**
     * A failed load shows the load-failed string as the body, so it takes the same display path as
     * a real article.
     */
    @Override
    public void failed(String errorMsg) {
        loadHtml(getString(R.string.text_load_failed));
    }

    @Override
    public void loadHtml(String bodyText) {

        String temp = bodyText;
        // For Traditional Chinese locales the body is converted from simplified characters; if
        // conversion throws, the unconverted text is used.
        if (ApiUtils.is_zh_TW()) {
            try {
                temp = JChineseConvertor.getInstance().s2t(
                        bodyText);
            } catch (Exception e) {
                temp = bodyText;
            }
        }

        // A fresh WebView is built for each article; the old one is stopped, removed from the
        // container and destroyed first.
        if (mWebView != null) {
            mWebView.stopLoading();
            mLayoutWebView.removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        mWebView = new WebView(this);
        mLayoutWebView.addView(mWebView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView.getSettings()
                .setUserAgentString(
                        "Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Mobile/13E238");
        // Scripts are off, so the body renders as static HTML.
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Stored font preference, default 95, used as the WebView text zoom percentage.
        int spf_fontsize = (Integer) PreferenceUtis.getParam(this, "spf_fontsize", 95);
        mWebView.getSettings().setTextZoom(spf_fontsize);

        // Relative links in the body resolve against the fixed base URL given here.
        mWebView.loadDataWithBaseURL("http://www.news.example/"
                , temp, "text/html", "utf-8", null);
        // After 1 s the recommendation rows are refreshed and shown, and the detail loading wheel
        // is hidden.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新推荐资讯
                mAdapter.notifyDataSetChanged();
                findViewById(R.id.layout_newsdetail_bottom).setVisibility(View.VISIBLE);
                mProgressWheelVideoDetail.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * In full screen, Back only leaves full screen; otherwise it unregisters this screen from
     * Controller and finishes.
     */
    @Override
    public void onBackPressed() {

        if (mFullscreen) {
            exchangeFullScreen();
        } else {
            Controller.getInstance().closeDetailActivity(NewsDetailActivity.this);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    /**
     * Registers with Controller so closeAllDetailActivity can reach this screen. The intent extras
     * must be read before initViews, which uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Controller.getInstance().addDetailActivity(this);

        mNewsModel = getIntent().getParcelableExtra(INTENT_MODEL);
        mNewsModels = getIntent().getParcelableArrayListExtra(INTENT_ARRAY);

        initViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and stops the progress timer before the activity goes away; the
        // video URL lookup is stopped so it builds no player afterwards, and the article WebView
        // is destroyed.
        releasePlayer();
        if (mVideoURLService != null) {
            mVideoURLService.stopService();
            mVideoURLService.setOnVideoURLServiceListener(null);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();

    }

    @Override
    public void onError(Exception e) {

    }

    /**
     * Records the clicked article in the database as history with the current article's category
     * id, read before mNewsModel is replaced; then the clicked one is loaded in place.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        News m = mRecNews.get(position);
        AppContext.getInstance().getDBManager().addRecord(m, DBHelper.MARK_HIS, mNewsModel.getCatid());

        mNewsModel = m;
        loadNewsDetail();
    }

    /**
     * Leaving the screen pauses the video and stops the progress timer, then ends the analytics
     * page.
     */
    @Override
    public void onPause() {
        super.onPause();
        playVideo(false);

        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    /**
     * READY hides the wheel, shows the duration and reveals the controls. ENDED pauses, rewinds to
     * 0, resets progress and leaves the controls up with no pending auto-hide.
     */
    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        if (mPlayer != null) {
            if (ExoPlayer.STATE_READY == playbackState) {
                mProgressWheelVideo.setVisibility(View.GONE);
                mTvDuringTime.setText(formatTime(mPlayer.getDuration()));
                showControlView(true);
            } else if (ExoPlayer.STATE_ENDED == playbackState) {
                playVideo(false);
                mPlayerPosition = 0;
                mPlayer.seekTo(mPlayerPosition);

                mProgressBarVideo.setProgress(0);
                mSeekBarVideo.setProgress(0);
                mTvBeginTime.setText(formatTime(0));
                showControlView(true);
                mHandlerControl.removeCallbacks(mRunnableControl);

            }
        }
    }

    /**
     * A known frame size means video is about to draw, so the thumbnail is removed.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {


        mIvVideoThumb.setVisibility(View.GONE);

    }

    /**
     * Plays a 350 ms fade in or out; without fill-after the view returns to its own alpha
     * afterwards.
     */
    public void setAlphaAnim(View v, boolean in) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(in ? 0 : 1f, in ? 1f : 0);
        alphaAnimation.setDuration(350);
        v.startAnimation(alphaAnimation);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Handles a surface that appears after the player was built.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        if (mPlayer != null) {
            mPlayer.setSurface(holder.getSurface());
        }
    }

    /**
     * Clears the surface from the player, blocking, before the surface is destroyed.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        if (mPlayer != null) {
            mPlayer.blockingClearSurface();
        }
    }

    /**
     * The resolved stream URL builds the player through prepareVideoSource.
     */
    @Override
    public void getVideoUrlSuccess(String url) {

        prepareVideoSource(url);
    }


    /**
     * A failed lookup changes nothing, so the loading wheel stays visible.
     */
    @Override
    public void getVideoUrlFailed() {

    }

    @Override
    public void getVideoUrlCancel() {
    }

}
