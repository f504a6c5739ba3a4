/*
 * Tells whether an activity is non-null and neither finishing nor destroyed; isDestroyed needs API
 * 17 or later.
 */
package com.welvador.calendar.util;

import android.app.Activity;

public class ActivityUtils {

    // 界面未关闭
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
