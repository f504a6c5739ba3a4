/*
 * Posts a status-bar notification with a ticker from a string resource, a title and expandable
 * body text; tapping it opens LaunchActivity and removes it. getInstance builds a new object on
 * each call, holding the application context.
 */
package com.welvador.calendar.util.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welvador.calendar.display.activity.LaunchActivity;

/**
 * 通知栏消息
 */
public class MessageNotificationUtil {
    public static final int NOTIFICATION_ID = 1;
    private Context mContext;

    private MessageNotificationUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static MessageNotificationUtil getInstance(Context context) {
        return new MessageNotificationUtil(context);
    }

    /**
     * 显示通知：标题、内容，点击打开应用
     */
    public void setCustomNotification(int iconId, int tickerId, String title, String content) {
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 and updates it in place.
        PendingIntent pi = PendingIntent.getActivity(mContext, 0, new Intent(mContext, LaunchActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(mContext)
                .setSmallIcon(iconId)
                .setTicker(mContext.getString(tickerId))
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new Notification.BigTextStyle().bigText(content))
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 1, so each new message replaces the one already shown.
        nm.notify(NOTIFICATION_ID, notification);
    }
}
