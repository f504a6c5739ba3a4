// Stand-in for the Baidu ad service, which is not served: an empty banner that shows no ad.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public void setListener(AdViewListener listener) {
        listener.onAdFailed("no ad");
    }

    public void destroy() {
    }
}
