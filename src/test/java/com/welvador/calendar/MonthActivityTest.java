/*
 * Robolectric tests for the month view, run against a fake calendar content provider registered
 * under the com.android.calendar authority. Each test inserts rows into the provider's in-memory
 * events table through addEvent, grants READ_CALENDAR in open(), builds the activity, and reads
 * the event list, whose adapter puts a header row before the events and a footer row after them.
 * The provider keeps every cursor it returns so that one test can check they are all closed, and
 * another test refuses the permission to check that the screen closes.
 */
package com.welvador.calendar;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvador.calendar.display.activity.MonthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 月视图：月历、所选日的宜忌、当月系统日历事件 */
@RunWith(RobolectricTestRunner.class)
public class MonthActivityTest {

    /** Fake calendar provider: the events table, queried with the selection the screen passes. */
    public static class FakeCalendarProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test reaches the
         * table through the class, and each onCreate replaces it with a new in-memory database.
         */
        static SQLiteDatabase db;
        /**
         * Every cursor handed out by query, in order; it is shared across tests and is cleared by
         * the test that inspects it.
         */
        static List<Cursor> cursors = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so every setUp starts with an empty events
            // table.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table events (_id integer primary key, title text, dtstart integer, dtend integer, description text)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The screen's projection, selection, arguments and sort order go to SQLite unchanged,
            // so its column names and date filter must match this table.
            Cursor c = db.query("events", projection, selection, args, null, null, sortOrder);
            cursors.add(c);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Calendar today = Calendar.getInstance();

    @Before
    public void setUp() {
        // Runs before each test, creating the provider and its table; addEvent writes to
        // FakeCalendarProvider.db and needs this to have run.
        Robolectric.setupContentProvider(FakeCalendarProvider.class, "com.android.calendar");
    }

    /** An event of the month shown today + offsetMonth, on the given day at 10:00 for durationH hours. */
    private long addEvent(String title, String des, int offsetMonth, int day, int durationH) {
        // Start from day 1 of today's month, move by offsetMonth, then set the day and 10:00; for
        // example, an offset of -1 with day 28 gives the 28th of last month at 10:00.
        Calendar c = (Calendar) today.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offsetMonth);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("description", des);
        v.put("dtstart", c.getTimeInMillis());
        // dtend is the start time plus durationH hours, so 24 * 5 on the 28th of last month ends
        // on a day early in this month, crossing the 1st.
        v.put("dtend", c.getTimeInMillis() + durationH * 3600000L);
        // Returns the new row id, which the item-click test uses to build the expected event URI.
        return FakeCalendarProvider.db.insert("events", null, v);
    }

    private MonthActivity open() {
        // The permission is granted before the activity is built so that the screen reads events
        // instead of asking; closesWhenCalendarAccessIsRefused skips this.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        return Robolectric.buildActivity(MonthActivity.class).setup().get();
    }

    private String rowText(MonthActivity a, int position, int id) {
        ListView lv = (ListView) a.findViewById(R.id.monthlayout_lv);
        // getView with a null convertView inflates and binds a fresh row, so its text can be read
        // without the row being laid out on screen.
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    private int eventCount(MonthActivity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.monthlayout_lv)).getAdapter();
        // Subtracting the header and footer leaves the number of events; with no events it is 0,
        // and position 1 is the first event.
        return adapter.getCount() - 2;// header and footer
    }

    @Test
    public void opensOnTodayWithTheMonthsEvents() {
        addEvent("体检", "空腹", 0, 15, 1);
        addEvent("会议", "", 0, 20, 2);
        // Events are inserted before the activity opens, because the screen queries them as it is
        // set up.
        MonthActivity a = open();

        assertEquals(String.format("%d年%d月", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1),
                ((TextView) a.findViewById(R.id.tv_topbar_title)).getText().toString());
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)),
                ((TextView) a.findViewById(R.id.monthlayout_tv_daynum)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.monthlayout_tv_yearmonth)).getText().toString().contains("年 农历"));
        // The 15th and the 20th of the current month both fall inside it, so both are listed.
        assertEquals(2, eventCount(a));
        assertEquals(String.format("%02d月15日 10:00", today.get(Calendar.MONTH) + 1), rowText(a, 1, R.id.dtStart));
        assertEquals("体检", rowText(a, 1, R.id.title));
        assertEquals("空腹", rowText(a, 1, R.id.content));
        // An empty description is shown as the placeholder text "无描述".
        assertEquals("无描述", rowText(a, 2, R.id.content));
    }

    @Test
    public void listsOnlyEventsInsideTheMonthAndFollowsMonthChanges() {
        addEvent("跨月前", "", -1, 28, 24 * 5);// starts before the 1st
        addEvent("跨月后", "", 0, 27, 24 * 6);// ends after the last day
        addEvent("本月", "", 0, 12, 1);
        long next = addEvent("下月", "", 1, 10, 1);
        MonthActivity a = open();
        // Of the four events, only the one on the 12th lies wholly inside this month: one starts
        // before the 1st, one ends after the last day, and one belongs to next month.
        assertEquals(1, eventCount(a));
        assertEquals("本月", rowText(a, 1, R.id.title));

        // Moving to the next month changes the title and reloads the list, which then holds only
        // next month's event.
        a.findViewById(R.id.iv_topbar_next).performClick();
        Calendar n = (Calendar) today.clone();
        n.set(Calendar.DAY_OF_MONTH, 1);
        n.add(Calendar.MONTH, 1);
        assertEquals(String.format("%d年%d月", n.get(Calendar.YEAR), n.get(Calendar.MONTH) + 1),
                ((TextView) a.findViewById(R.id.tv_topbar_title)).getText().toString());
        assertEquals(1, eventCount(a));
        assertEquals("下月", rowText(a, 1, R.id.title));

        // 新增日程：选中日(下月1日)零点
        a.findViewById(R.id.monthlayout_layout_add).performClick();
        // The new-event intent carries beginTime at midnight of the selected day, which after the
        // move is the 1st of next month, so n is cleared to 00:00:00.000.
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        n.set(Calendar.HOUR_OF_DAY, 0);
        n.set(Calendar.MINUTE, 0);
        n.set(Calendar.SECOND, 0);
        n.set(Calendar.MILLISECOND, 0);
        assertEquals(n.getTimeInMillis(), edit.getLongExtra("beginTime", 0));

        // 打开日程
        ListView lv = (ListView) a.findViewById(R.id.monthlayout_lv);
        // Position 1 is the first event under the header; the view intent's URI ends in the row id
        // that addEvent returned.
        lv.performItemClick(null, 1, 0);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("content://com.android.calendar/events/" + next), view.getData());

        // The right top-bar icon goes back to today, so the day number shows today's date again.
        a.findViewById(R.id.iv_topbar_right).performClick();
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)),
                ((TextView) a.findViewById(R.id.monthlayout_tv_daynum)).getText().toString());
    }

    @Test
    public void eventCursorsAreClosed() {
        addEvent("本月", "", 0, 12, 1);
        // Cleared after setUp so that cursors left over from earlier tests are not checked.
        FakeCalendarProvider.cursors.clear();
        MonthActivity a = open();
        // Changing the month runs a second query, so both the first load and a reload are covered.
        a.findViewById(R.id.iv_topbar_next).performClick();
        // Makes sure at least one query ran, so the loop below cannot pass on an empty list.
        assertFalse(FakeCalendarProvider.cursors.isEmpty());
        for (Cursor c : FakeCalendarProvider.cursors) {
            assertTrue(c.isClosed());
        }
    }

    @Test
    public void tapOnTheFooterOpensNothing() {
        // With no events, the adapter holds only the header and the footer.
        MonthActivity a = open();// 本月无事件
        ListView lv = (ListView) a.findViewById(R.id.monthlayout_lv);
        // ListView 只把点按交给可选的行
        assertFalse(lv.getAdapter().isEnabled(lv.getCount() - 1));
    }

    @Test
    public void closesWhenCalendarAccessIsRefused() {
        // No permission is granted here; the refusal is delivered directly, with request code 111
        // and PERMISSION_DENIED for READ_CALENDAR.
        ActivityController<MonthActivity> c = Robolectric.buildActivity(MonthActivity.class).setup();
        c.get().onRequestPermissionsResult(111, new String[]{Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(c.get().isFinishing());
    }
}
