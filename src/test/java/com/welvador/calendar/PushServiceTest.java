/*
 * Tests for the daily push. EverydayPushUtil.addPush schedules an alarm, and the test fires its
 * PendingIntent and takes the service intent that this starts. It then moves the default time zone
 * so the local clock reads a chosen time, runs EverydayPushService with that intent, and polls for
 * a notification. The zone is restored after each test.
 */
package com.welvador.calendar;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welvador.calendar.module.model.CalendarModel;
import com.welvador.calendar.util.HuangliDataUtils;
import com.welvador.calendar.util.push.EverydayPushService;
import com.welvador.calendar.util.push.EverydayPushUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 每日推送：闹钟每 10 秒启动服务，07:00:00 至 07:00:09 的那一次发出当天宜忌的通知 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    /**
     * Saved when the test instance is built and restored in restoreZone, since the tests change
     * the JVM-wide default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The alarm set by EverydayPushUtil fires while the local clock reads h:m:s (the zone is moved to make it so). */
    private void alarmFiresAt(int h, int m, int s) throws Exception {
        EverydayPushUtil.addPush(app);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sending the alarm's operation records the service start on the application shadow, and
        // the next line takes it from there.
        shadowOf(am).peekNextScheduledAlarm().operation.send();
        Intent started = shadowOf(app).getNextStartedService();
        // The offset is the wanted local time of day minus the current UTC time of day, plus 100
        // ms; for example, with UTC at 23:00:00.000 and 07:00:00 wanted, it is -16 h + 100 ms.
        long offset = (h * 3600L + m * 60 + s) * 1000 + 100 - System.currentTimeMillis() % 86400000L;
        // floorMod maps the offset into -12 h to +12 h, so -16 h + 100 ms becomes +8 h + 100 ms
        // and the local clock reads 07:00:00.100.
        TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(offset + 43200000L, 86400000L) - 43200000L), "push"));
        Robolectric.buildService(EverydayPushService.class, started).create().startCommand(0, 1);
        // Up to 20 polls of 100 ms each, ending as soon as any notification has been posted.
        for (int i = 0; i < 20 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void notifiesTheDaysYiJiAtSeven() throws Exception {
        alarmFiresAt(7, 0, 0);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The expected title and text are built from the same almanac data, for today's date in
        // the shifted zone.
        CalendarModel day = HuangliDataUtils.getHuangLiModelWithDateStr(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertEquals(day.getYearMonthStr() + day.getDayNum() + "日," + day.getYearCyclica() + "年,"
                + day.getMonthCyclica() + "月" + day.getDayCyclica() + "日,", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("宜：" + day.getYi() + "\n忌：" + day.getJi(), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aLateTickStillNotifies() throws Exception {
        // 07:00:05 is still inside the window that starts at 07:00:00.
        alarmFiresAt(7, 0, 5);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void staysQuietAtOtherTimes() throws Exception {
        // 07:00:10 is just past the window, so nothing is posted.
        alarmFiresAt(7, 0, 10);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
