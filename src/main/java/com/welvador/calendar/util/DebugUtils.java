/*
 * Writes error-level log lines under the tag "calendar" unless another tag is given;
 * String.valueOf turns a null message into "null".
 */
package com.welvador.calendar.util;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugUtils {
    private static final String TAG = "calendar";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
