/*
 * Robolectric tests for the solar-term poster screen and the animated picture widget. The first
 * test writes a small PNG into the cache folder and opens the screen with the same url and title
 * extras its caller passes. Loading finishes off the main thread, so the test polls the main
 * looper until the QR-code layout shows, then goes through the share dialog to the system share
 * intent. The second test installs a Movie shadow that records the frame time given to setTime, so
 * a draw after setMovieTime can be checked against it.
 */
package com.welvador.calendar;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welvador.calendar.display.activity.JieQiViewActivity;
import com.welvador.calendar.widget.CustomGifView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 节气图：加载图片后可返回、可分享 */
@RunWith(RobolectricTestRunner.class)
public class JieQiViewActivityTest {

    @Test
    public void showsThePosterAndSharesItThroughTheSystemSheet() throws Exception {
        // The poster is a real file so that its file URI can be loaded by the screen, and a 40x60
        // PNG at quality 100 gives it nonzero length.
        File poster = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lichun.png");
        FileOutputStream out = new FileOutputStream(poster);
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // 与 MFragment.onScanJieQiView 相同的 extras
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JieQiViewActivity.class)
                .putExtra("url", Uri.fromFile(poster).toString()).putExtra("title", "立春");
        // setup() drives create, start and resume, so the top-bar title is already bound when it
        // is read.
        JieQiViewActivity a = Robolectric.buildActivity(JieQiViewActivity.class, intent).setup().get();
        assertEquals("立春", ((TextView) a.findViewById(R.id.tv_topbar_title)).getText().toString());

        // Each step sleeps 100 ms of real time for the background load and then advances the main
        // looper by 100 ms, for at most 50 steps; if the layout never shows, the assertion below
        // fails on its visibility.
        for (int i = 0; i < 50 && a.findViewById(R.id.jieqilayout_qrcode).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.jieqilayout_qrcode).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_topbar_left).getVisibility());

        // The right top-bar icon opens the share dialog, and getLatestDialog returns the one just
        // shown.
        a.findViewById(R.id.iv_topbar_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.share_sns_gridview);
        // Six share targets means position 5 is the last one, the system share entry.
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 5, 5);// 更多：系统分享
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("#老黄历#", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Checks that the stream points at a file with content, not just that some URI was passed.
        assertTrue(new File(picture.getPath()).length() > 0);
    }

    /** 记下绘制时所用的帧时间 */
    @Implements(Movie.class)
    public static class ShadowFrameMovie {
        /**
         * Static so the test can read it after drawing; it stays -1 if no draw called setTime.
         */
        static int time = -1;

        @Implementation
        protected boolean setTime(int t) {
            time = t;
            return true;
        }

        @Implementation
        protected int duration() {
            // A fixed 1000 ms length gives the movie a nonzero duration, and the 400 set below
            // lies inside it.
            return 1000;
        }
    }

    // 动图控件：设定的帧时间就是下一次绘制的帧
    @Test
    @Config(shadows = ShadowFrameMovie.class)
    public void gifViewDrawsTheFrameAtTheTimeSet() {
        CustomGifView gif = new CustomGifView(RuntimeEnvironment.getApplication());
        // Movie is built through its constructor taking a long, via reflection; with the shadow
        // active, its setTime and duration calls go to ShadowFrameMovie.
        gif.setMovie(ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L)));
        gif.setMovieTime(400);
        gif.draw(new Canvas());
        // Passes only if the draw handed setTime exactly the time given to setMovieTime.
        assertEquals(400, ShadowFrameMovie.time);
    }
}
