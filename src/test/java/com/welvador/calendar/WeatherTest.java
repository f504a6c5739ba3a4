package com.welvador.calendar;

import android.webkit.WebView;
import android.widget.TextView;

import com.welvador.calendar.display.activity.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 20: weather (main menu item 7).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Test
    public void weatherLoadsItsPageAndGoesBack() {
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().visible().get();
        assertEquals("天气", ((TextView) weather.findViewById(R.id.tv_topbar_title)).getText().toString());
        WebView web = (WebView) weather.findViewById(R.id.weather_webview);
        assertEquals("http://www.weather.example/", shadowOf(web).getLastLoadedUrl());

        weather.findViewById(R.id.iv_topbar_left).performClick();
        assertTrue(weather.isFinishing());
    }
}
