/*
 * Keeps a single shared Toast: each showToast reuses it by replacing its text, so rapid calls
 * change the message instead of queuing new toasts. Each call removes the pending cancel and posts
 * a new one for 5 seconds later. Later calls only set the text, so the context and duration of the
 * first call stay in effect.
 */
package com.welvador.calendar.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/*
 * 避免重复弹出多个Toast
 */
public class ToastUtils {
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    private static Toast mToast;
    /**
     * new Handler() binds to the Looper of the thread that loads this class, which runs the
     * delayed cancel.
     */
    private static Handler mhandler = new Handler();
    private static Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };

    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, String msg, int duration) {
        mhandler.removeCallbacks(cancelRunnable);
        if (mToast != null) {
            mToast.setText(msg);
        } else {
            mToast = Toast.makeText(context, msg, duration);
        }

        mhandler.postDelayed(cancelRunnable, 5000);

        mToast.show();
    }

}
