/*
 * Resolves a playable video address by loading a share link in a hidden WebView with a phone user
 * agent and autoplay turned on, then watching the page's console for a message starting with
 * "src=". startService rewrites YouTube and Youku links into embed URLs with autoplay=1 before
 * loading; other links load as given. The Chrome client passes the first captured address to the
 * listener and stops loading. The listener must be set before startService to hear any result, and
 * mOriginLink, reset on each start, keeps a run from reporting more than once.
 */
package com.welvador.calendar.util.exoplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvador.calendar.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 视频地址获取
 */

@SuppressLint("SetJavaScriptEnabled")
public class UTAVideoURLService {
    private static final String TAG = "UTAVideoURLService";
    private Context mContext;
    /**
     * Sent as the user agent on every request, so pages see an iPhone WebKit browser rather than
     * an Android one.
     */
    private static final String USER_AGENT_PHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Mobile/13E238";

    /**
     * Holds the link actually loaded, after any rewrite to an embed URL.
     */
    private String mVideoLink = null;
    /**
     * Stays null until a "src=" console message is captured; the null check in onConsoleMessage
     * depends on startService clearing it.
     */
    private String mOriginLink = null;
    private WebView webView;

    @SuppressLint("NewApi")
    public UTAVideoURLService(Context context) {
        mContext = context;
        webView = new WebView(mContext);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString(USER_AGENT_PHONE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        //允许无需用户手势自动播放媒体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets autoplay=1 embeds start playing in the hidden view without a tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // The choice to proceed or cancel is left to the user; the dialog is built on
            // mContext, so that context must be able to show windows.
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(mContext.getString(R.string.notification_error_ssl_continue), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(mContext.getString(R.string.notification_error_ssl_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return null;
            }

            // Navigation continues only for URLs containing "youku", which are also loaded
            // explicitly; any other link or redirect returns true and is cancelled, so the view
            // stays on its current page.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("youku") || url.contains("youkuhd")) {
                    Log.e(TAG, "shouldOverrideUrlLoading:" + url);
                    view.loadUrl(url);
                    return false;
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.e(TAG, String.format("[onConsoleMessage] message=%s", consoleMessage.message()));
                String src = consoleMessage.message();
                if (mOriginLink == null && src != null && src.startsWith("src=")) {
                    mOriginLink = src.substring(4);
                    mOriginLink = mOriginLink.replaceAll("auto = undefined","");
                    Log.e(TAG, String.format("[播放原地址] videourl=%s", mOriginLink));
                    if (mOnVideoURLServiceListener != null) {
                        mOnVideoURLServiceListener.getVideoUrlSuccess(mOriginLink);
                    }
                    // Stops the page once an address is found; later "src=" messages are ignored
                    // because mOriginLink is no longer null.
                    stopService();
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private String getYouKuVidWithLink(String link) {
        String result = "";
        Pattern pattern = Pattern.compile("(?<=(id_|player.youku.com/embed/|player.youku.com/player.php/sid/))([a-zA-Z0-9]+)");
        Matcher matcher = pattern.matcher(link);
        if (matcher.find()) result = matcher.group();
        return result;
    }

    private String getYouTuBeVidWithLink(String link) {
        String result = "";
        Pattern pattern = Pattern.compile("(?<=(youtube.com/embed/|youtu.be/|v=))([a-zA-Z0-9_]+)");
        Matcher matcher = pattern.matcher(link);
        if (matcher.find()) result = matcher.group();
        return result;
    }

    /**
     * getVideoUrlSuccess receives the captured address; getVideoUrlFailed is reported when the
     * link passed to startService is null or empty.
     */
    public interface OnVideoURLServiceListener {
        void getVideoUrlSuccess(String url);

        void getVideoUrlFailed();

        void getVideoUrlCancel();
    }

    private OnVideoURLServiceListener mOnVideoURLServiceListener;

    public void setOnVideoURLServiceListener(OnVideoURLServiceListener onVideoURLServiceListener) {
        this.mOnVideoURLServiceListener = onVideoURLServiceListener;
    }

    /**
     * Results arrive later, through the WebView callbacks, not as a return value.
     */
    public void startService(String videoLink) {
        mOriginLink = null;
        mVideoLink = videoLink;
        if (mVideoLink == null || mVideoLink.length() == 0) {
            if (mOnVideoURLServiceListener != null) mOnVideoURLServiceListener.getVideoUrlFailed();
        } else {
            // YouTube is tested first, so a link containing both host names takes the YouTube
            // path.
            if (mVideoLink.contains("youtube.com")) {
                String vid = getYouTuBeVidWithLink(mVideoLink);
                Log.e(TAG, String.format("[YouTuBe-vid]=%s", vid));
                mVideoLink = String.format("https://www.youtube.com/embed/%s?autoplay=1", vid);
                webView.loadUrl(mVideoLink);
            } else if (mVideoLink.contains("youku.com")) {
                String vid = getYouKuVidWithLink(mVideoLink);
                Log.e(TAG, String.format("[YouKu-vid]=%s", vid));
                mVideoLink = String.format("http://player.youku.com/embed/%s?autoplay=1", vid);
                webView.loadUrl(mVideoLink);
                Log.e(TAG, String.format("[YouKu-playLink]=%s", mVideoLink));
            } else {
                webView.loadUrl(mVideoLink);
            }
        }
    }

    public void stopService() {
        // Only halts loading; the WebView is kept, so startService can run again on the same
        // instance.
        if (webView != null) webView.stopLoading();
    }
}
