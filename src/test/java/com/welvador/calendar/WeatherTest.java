/*
 * Two Robolectric checks of WeatherActivity. One reads the top bar title and the URL the shadow
 * WebView last loaded, then presses the left top-bar icon and expects the activity to be
 * finishing. The other, on an xhdpi screen, checks the title's pixel size and that a CustomTopBar
 * built in code accepts a title and a right icon.
 */
package com.welvador.calendar;

import android.webkit.WebView;
import android.widget.TextView;

import com.welvador.calendar.display.activity.WeatherActivity;
import com.welvador.calendar.widget.CustomTopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weather (main menu item 7).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Test
    public void weatherLoadsItsPageAndGoesBack() {
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().visible().get();
        assertEquals("天气", ((TextView) weather.findViewById(R.id.tv_topbar_title)).getText().toString());
        WebView web = (WebView) weather.findViewById(R.id.weather_webview);
        // Robolectric's WebView shadow records the URL passed to loadUrl without fetching it, so
        // this checks only which page was requested.
        assertEquals("http://www.weather.example/", shadowOf(web).getLastLoadedUrl());

        weather.findViewById(R.id.iv_topbar_left).performClick();
        assertTrue(weather.isFinishing());
    }

    // 18sp 在 xhdpi 上为 36px；代码里新建的标题栏也可设标题和右图标
    @Test
    @Config(qualifiers = "xhdpi")
    public void topBarTitleSizeAndCodeMadeBar() {
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // xhdpi has density 2 and the default font scale is 1, so 18 × 2 = 36; the 0.5 delta
        // allows for float rounding.
        assertEquals(36f, ((TextView) weather.findViewById(R.id.tv_topbar_title)).getTextSize(), 0.5f);
        // The bar is built from the activity alone, with no attribute set, and must still contain
        // the title view that is looked up below.
        CustomTopBar bar = new CustomTopBar(weather);
        bar.setCenterTitle("天气");
        bar.setRightBtnIcon(R.drawable.topbar_btnicon_share);
        assertEquals("天气", ((TextView) bar.findViewById(R.id.tv_topbar_title)).getText().toString());
    }
}
