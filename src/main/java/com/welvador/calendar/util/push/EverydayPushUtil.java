/*
 * Starts and stops the repeating alarm that drives EverydayPushService. addPush schedules a
 * wake-up alarm that starts the service every 10 s. removePush builds an equal PendingIntent (same
 * class, action and request code 0), which is what lets AlarmManager.cancel find the alarm.
 */
package com.welvador.calendar.util.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welvador.calendar.util.DebugUtils;

import java.util.Calendar;

/**
 * @Description: 每日推送任务管理器
 */
public class EverydayPushUtil {
    public static void addPush(Context context){
        DebugUtils.e("每日推送","~启~动~");

        Intent intent=new Intent(context, EverydayPushService.class);
        intent.setAction(EverydayPushService.ACTION);

        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent, and setRepeating with the same one
        // replaces the earlier alarm, so calling addPush twice keeps one alarm.
        PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // The first trigger is the start of the current minute, e.g. 14:23:47 becomes 14:23:00.
        // That time is already past, so AlarmManager fires it at once.
        calendar.set(Calendar.SECOND, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 10000L, pi); // 10s
    }

    public static void removePush(Context context){
        DebugUtils.e("每日推送","~关~闭~");

        Intent intent=new Intent(context, EverydayPushService.class);
        intent.setAction(EverydayPushService.ACTION);

        PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        AlarmManager manager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pi);
    }
}
