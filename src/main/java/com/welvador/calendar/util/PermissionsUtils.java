/*
 * Singleton that requests one runtime permission and reports the outcome through
 * OnPermissionListener. If the permission is already granted, the success callback runs at once.
 * Otherwise the system dialog is shown, and the activity must pass its result arguments and the
 * same listener to onRequestPermissionsResult here to get the callback.
 */
package com.welvador.calendar.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限申请
 */
public class PermissionsUtils {
    private static PermissionsUtils mInstance;

    public interface OnPermissionListener {
        void onRequestPermissionSuccess(int requestCode);

        void onRequestPermissionFailure(int requestCode);
    }

    public static PermissionsUtils instance() {
        if (mInstance == null) {
            mInstance = new PermissionsUtils();
        }
        return mInstance;
    }

    // 已授权时直接回调成功，否则向系统申请，结果由onRequestPermissionsResult转交
    public void requestPermission(Activity activity, String permission, int requestCode, OnPermissionListener l) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            l.onRequestPermissionSuccess(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults, OnPermissionListener l) {
        // An empty result array, as when the request is interrupted, counts as failure; otherwise
        // every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            l.onRequestPermissionSuccess(requestCode);
        } else {
            l.onRequestPermissionFailure(requestCode);
        }
    }
}
