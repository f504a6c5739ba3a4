/*
 * Opens the settings screen and checks that both switches start on, that each click is stored in
 * the "chinaCalendar" preferences, and that the push switch removes and then re-adds the 10-second
 * repeating alarm that starts EverydayPushService.
 */
package com.welvador.calendar;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.welvador.calendar.display.activity.SettingActivity;
import com.welvador.calendar.util.push.EverydayPushService;
import com.welvador.calendar.widget.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设置：节日开关与每日推送 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void switchesAreSavedAndDailyPushFollowsItsSwitch() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SharedPreferences spf = a.getSharedPreferences("chinaCalendar", Context.MODE_PRIVATE);
        SwitchView gj = (SwitchView) a.findViewById(R.id.switchview_gjjr);
        SwitchView push = (SwitchView) a.findViewById(R.id.switchview_mrts);
        assertTrue(gj.isChecked() && push.isChecked());

        gj.performClick();
        // The getBoolean default is true, so reading false shows that the click wrote the value.
        assertFalse(spf.getBoolean("gjjieri", true));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        push.performClick();
        assertFalse(spf.getBoolean("push", true));
        // Turning push off leaves no alarm scheduled.
        assertNull(alarms.peekNextScheduledAlarm());
        push.performClick();
        assertTrue(spf.getBoolean("push", false));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Turning push on again schedules an alarm that repeats every 10000 ms and carries the
        // service's action.
        assertEquals(10000L, alarm.interval);
        assertEquals(EverydayPushService.ACTION, shadowOf(alarm.operation).getSavedIntent().getAction());
    }
}
