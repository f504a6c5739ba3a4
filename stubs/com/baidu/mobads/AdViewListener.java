// Stand-in for the Baidu ad service, which is not served.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdClick(JSONObject object);

    void onAdClose(JSONObject object);

    void onAdShow(JSONObject object);

    void onAdSwitch();
}
