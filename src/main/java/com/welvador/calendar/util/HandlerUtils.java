/*
 * Runs a Runnable on the main thread after a delay, from any calling thread, through one shared
 * Handler bound to the main Looper.
 */
package com.welvador.calendar.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程延时执行
 */
public class HandlerUtils {
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }
}
