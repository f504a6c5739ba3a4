/*
 * Sends a once-a-day notification with the date and the day's suitable and unsuitable activities.
 * Each start of the service launches a PushThread, which checks the wall clock. Only a start
 * between 07:00:00 and 07:00:09 goes on to a worker thread, which builds the day's calendar data
 * and posts a message to mHandler on the main thread. The handler builds a date line from
 * CalendarUtil data and a body from getPushContent's database lookup. It then shows both through
 * MessageNotificationUtil, which onCreate has fetched before any start arrives.
 */
package com.welvador.calendar.util.push;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.welvador.calendar.R;
import com.welvador.calendar.util.CalendarUtil;
import com.welvador.calendar.util.CommonUtils;
import com.welvador.calendar.util.DebugUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * @Description: 每日推送
 */
@SuppressLint("HandlerLeak")
public class EverydayPushService extends Service {
    /**
     * EverydayPushUtil sets this action on both the intent it schedules and the intent it cancels,
     * so both PendingIntents match.
     */
    public static final String ACTION="com.welvador.chinacalendar.utils.push.EverydayPushService";

    private MessageNotificationUtil mMessageNotificationUtil;
    /**
     * Reassigned from CommonUtils.openDatabase on every getPushContent call.
     */
    private SQLiteDatabase mDatabase;

    /**
     * The default Handler constructor binds to the looper of the thread that creates the service,
     * which is the main thread, so handleMessage and the notification run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            CalendarUtil calendarUtil = new CalendarUtil();
            // Builds its own data from getCurrentPageData(0, null) rather than reading msg.obj.
            HashMap<String, Object> hashMap = calendarUtil.getCurrentPageData(0, null);

            StringBuffer content = new StringBuffer();
            // The title line is yearMonthStr, dayNum and "日", then the year, month and day ganzhi,
            // each part followed by a comma, so the line ends with a comma.
            content.append(hashMap.get("yearMonthStr").toString()).append(hashMap.get("dayNum").toString()).append("日").append(",");

            content.append(hashMap.get("yearCyclica").toString() +"年").append(",");
            content.append(hashMap.get("monthCyclica").toString() +"月").append(hashMap.get("dayCyclica").toString() + "日").append(",");

            mMessageNotificationUtil.setCustomNotification(
                    R.mipmap.ic_launcher,
                    R.string.app_name,
                    content.toString(),
                    getPushContent(hashMap));
        }
    };

    /**
     * The data is built off the main thread, and the Message with what 0 hands control back to
     * mHandler.
     */
    private void doTaskGetMessage(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                CalendarUtil calendarUtil = new CalendarUtil();
                HashMap<String, Object> hashMap = calendarUtil.getCurrentPageData(0, null);


                Message msg = new Message();
                msg.what = 0;
                // 获得数据
                msg.obj = hashMap;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 查询宜忌
     */
    private String getPushContent(HashMap<String, Object> map){
        mDatabase = CommonUtils.openDatabase(this);
        String sSuit = "";
        String sAvoid = "";
        // As in HuangliDataUtils: years 2011 to 2019 inclusive are looked up by the
        // year-month-day code in lunar_info. Other years use lunar_base, keyed by lunar month and
        // the day's ganzhi.
        int Year = Integer.parseInt(map.get("yearNum").toString());
        if(Year < 2011 || Year > 2019) {
            // 查本地数据库
            String sql = "select * from lunar_base where lunar_month = " + map.get("monthLunarNum") +" and lunar_day_ganzhi = '" + map.get("dayCyclica").toString().substring(0, 2) + "'";
            // The key is the lunar month number plus the first two characters of dayCyclica,
            // concatenated into the SQL. Suit and avoid are read from columns 5 and 7.
            Cursor cursor = mDatabase.rawQuery(sql, null);
            int Count = cursor.getCount();
            // Only the first matching row is used. With no match, sSuit and sAvoid stay empty.
            // Full-width spaces (U+3000) become ASCII spaces.
            if(Count > 0) {
                cursor.moveToNext();
                sSuit = cursor.getString(5).replaceAll("\u3000", " ");
                sAvoid = cursor.getString(7).replaceAll("\u3000", " ");
            }
            cursor.close();
        } else {
            // The code is the year, monthNum and dayNum joined by hyphens, using their toString
            // forms, so stored codes must be written the same way. Suit and avoid are in columns 2
            // and 3.
            String sql = "select * from lunar_info where code = '" + Year + "-" + map.get("monthNum") + "-" + map.get("dayNum") + "'";
            Cursor cursor = mDatabase.rawQuery(sql, null);
            int count = cursor.getCount();
            if(count > 0) {
                cursor.moveToNext();
                sSuit = cursor.getString(2).replaceAll("\u3000", " ");
                sAvoid = cursor.getString(3).replaceAll("\u3000", " ");
            }
            cursor.close();
        }

        // The result is always two lines, "宜：…" then "忌：…", even when both lookups found nothing.
        String s="宜："+sSuit;
        s+="\n忌："+sAvoid;

        return s;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service is only ever run through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        mMessageNotificationUtil = MessageNotificationUtil.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Every start request, which means every alarm tick, creates a new thread, so the time
        // check never blocks the main thread.
        PushThread thread = new PushThread();
        thread.start();
    }

    class PushThread extends Thread {
        @Override
        public void run() {
            Calendar calendar=Calendar.getInstance();
            // A notification is sent by the tick that reads 07:00:00 to 07:00:09 (ticks come every
            // 10 s, so a late tick still counts). Every other tick just logs the time.
            if(calendar.get(Calendar.HOUR_OF_DAY)==7 && calendar.get(Calendar.MINUTE)==0 && calendar.get(Calendar.SECOND)<10){
                DebugUtils.e("每日推送","~开~始~提~醒~");

                doTaskGetMessage();
            }

            // Fields are not zero-padded, e.g. 7:00:05 logs as "7-0-5".
            String message=String.format("%d-%d-%d",calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),calendar.get(Calendar.SECOND));
            DebugUtils.e("每日推送Service",message);
        }
    }
}
