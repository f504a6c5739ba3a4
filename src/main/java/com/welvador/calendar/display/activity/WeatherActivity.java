/*
 * Screen that shows the weather as a web page. onCreate inflates the layout, then initView makes
 * the top-left button finish the screen and loads the address from the weather_url string resource
 * into the WebView. Pause and resume are also forwarded to the MobclickAgent analytics calls.
 */
package com.welvador.calendar.display.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;

/**
 * 天气：网页显示 weather_url
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;

    private void initView() {
        findViewById(R.id.iv_topbar_left).setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.weather_webview);
        mWebView.loadUrl(getString(R.string.weather_url));
    }

    public void eventTouch(View view) {
        switch (view.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        eventTouch(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById would otherwise return
        // null.
        setContentView(R.layout.activity_weather);

        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
