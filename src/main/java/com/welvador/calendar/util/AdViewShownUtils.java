/*
 * Places a banner ad in a given RelativeLayout and chooses the ad network from the integer string
 * resource adview_shownmark. A value of 1 builds a Baidu Mobads AdView with the banner id from
 * resources. A value of 2 builds a Google Mobile Ads banner and requests an ad at once. Any other
 * value adds nothing and returns null. The created view is returned as a plain Object, so callers
 * must check its type before using it.
 */
package com.welvador.calendar.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.welvador.calendar.R;

import org.json.JSONObject;

/**
 * 展示广告
 */
public class AdViewShownUtils {

    private static final String DEBUG_TAG = "AdViewShownUtils";

    public static Object showAdViewWithLayout(final Activity activity, final RelativeLayout rlAdView) {
        Object adView = null;
        // Throws NumberFormatException if the resource is not a plain integer.
        int shownMark = Integer.parseInt(activity.getString(R.string.adview_shownmark));
        if (shownMark == 1) {
            // 百度广告对象
            adView = new AdView(activity, activity.getString(R.string.adview_baidumobads_bannerid));
            AdView bannerAd = (AdView) adView;
            bannerAd.setListener(new AdViewListener() {
                @Override
                public void onAdReady(AdView readyAdView) {
                    DebugUtils.e(DEBUG_TAG, "mobads-ready");
                }

                @Override
                public void onAdFailed(String reason) {
                    DebugUtils.e(DEBUG_TAG, "mobads-failed: " + reason);
                }

                @Override
                public void onAdClick(JSONObject object) {
                    DebugUtils.e(DEBUG_TAG, "mobads-click");
                }

                @Override
                public void onAdClose(JSONObject object) {
                    DebugUtils.e(DEBUG_TAG, "mobads-close");
                }

                @Override
                public void onAdShow(JSONObject object) {
                    DebugUtils.e(DEBUG_TAG, "mobads-show");
                    // The container is made visible only once an ad is actually shown, so a failed
                    // ad leaves its visibility as the caller set it.
                    rlAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdSwitch() {
                    DebugUtils.e(DEBUG_TAG, "mobads-swith");
                }
            });
            // The banner fills the container and is pinned to its bottom.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlAdView.addView(bannerAd, params);
            
        } else if (shownMark == 2) {
            // Fully qualified to avoid clashing with the imported Baidu AdView.
            com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(activity);
            adView = mAdView;
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    rlAdView.setVisibility(View.VISIBLE);
                    DebugUtils.e(DEBUG_TAG, "ads-shown");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    DebugUtils.e(DEBUG_TAG, "ads-errorCode: " + errorCode);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when when the user is about to return
                    // to the app after tapping on an ad.
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlAdView.addView(mAdView, params);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Starts loading once the view is attached; the listener above then reports the
            // result.
            mAdView.loadAd(adRequest);
        }
        // Null when the mark is neither 1 nor 2.
        return adView;
    }

}
