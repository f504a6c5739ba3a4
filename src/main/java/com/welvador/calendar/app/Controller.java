/*
 * Process-wide singleton that holds the main activity and a list of open detail activities so that
 * all detail screens can be finished together. Detail screens register with addDetailActivity and
 * unregister with closeDetailActivity, while closeAllDetailActivity finishes every one still
 * listed and then empties the list.
 */
package com.welvador.calendar.app;

import android.app.Activity;

import com.welvador.calendar.display.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有主界面与打开中的资讯详情界面
 */
public class Controller {
    private static Controller mInstance;
    private MainActivity mMainActivity;
    private List<Activity> mDetailActivities = new ArrayList<Activity>();

    public static Controller getInstance() {
        if (mInstance == null) {
            mInstance = new Controller();
        }
        return mInstance;
    }

    public void setMainActivity(MainActivity activity) {
        mMainActivity = activity;
    }

    public void addDetailActivity(Activity activity) {
        mDetailActivities.add(activity);
    }

    public void closeDetailActivity(Activity activity) {
        mDetailActivities.remove(activity);
    }

    public void closeAllDetailActivity() {
        for (Activity activity : mDetailActivities) {
            activity.finish();
        }
        mDetailActivities.clear();
    }
}
