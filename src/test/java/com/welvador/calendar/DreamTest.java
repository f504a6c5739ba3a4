/*
 * Robolectric tests drive the dream screens in order: category grid, paged entry list, then entry
 * detail with previous and next. Each screen is started from the intent the one before it
 * launched, read with getNextStartedActivity. The detail's content is read back as the HTML last
 * loaded into its WebView. The list builds its pages on a worker thread, so showList polls and
 * idles the main looper until the page label is filled. The locale test changes the JVM default
 * locale and restores it in a finally block.
 */
package com.welvador.calendar;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvador.calendar.display.activity.DreamActivity;
import com.welvador.calendar.display.activity.DreamDetailActivity;
import com.welvador.calendar.display.activity.DreamListActivity;
import com.welvador.calendar.module.model.Dream;
import com.welvador.calendar.module.model.HealthEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dream categories, the paged entries of one and an entry with previous/next.
 */
@RunWith(RobolectricTestRunner.class)
public class DreamTest {

    /**
     * visible() attaches the window so views are measured; the paging test depends on the pager
     * having a real height.
     */
    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String page(DreamDetailActivity detail) {
        // This reads the data of the last loadDataWithBaseURL call, so after previous or next it
        // shows the entry now on screen.
        return shadowOf((WebView) detail.findViewById(R.id.dreamdetail_webview)).getLastLoadDataWithBaseURL().data;
    }

    // 分页在工作线程算好后回到主线程设置
    private static DreamListActivity showList(Intent intent) throws InterruptedException {
        DreamListActivity list = show(DreamListActivity.class, intent);
        // At most 200 rounds of 10 ms, about 2 seconds; each round idles the main looper so the
        // result posted from the worker is applied, and the loop stops once the page label is
        // non-empty.
        for (int i = 0; i < 200 && text(list, R.id.dreamlist_tv_pagenum).isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    @Test
    public void categoryToEntriesToDetail() throws InterruptedException {
        DreamActivity categories = show(DreamActivity.class, null);
        GridView grid = (GridView) categories.findViewById(R.id.gridview_dream_category);
        // Five category cells are expected.
        assertEquals(5, grid.getCount()); // 停用的目录不显示
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.cell_iv_pic)).getDrawable());
        // Clicking cell 0 starts the list for that category, which the next line reads back as an
        // intent.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        DreamListActivity list = showList(shadowOf(categories).getNextStartedActivity());
        assertEquals("人物", text(list, R.id.tv_topbar_title));
        GridView entries = (GridView) list.findViewById(R.id.gridview_dreamlist);
        assertEquals("梦见父亲", ((TextView) entries.getChildAt(0).findViewById(R.id.cell_tv_title)).getText().toString());
        // Opening index 1 leaves one neighbour on each side, so both buttons get a title.
        entries.performItemClick(entries.getChildAt(1), 1, 0);

        DreamDetailActivity detail = show(DreamDetailActivity.class, shadowOf(list).getNextStartedActivity());
        // The entry title is rendered as h1 and its category as h2.
        assertTrue(page(detail).contains("<h1>梦见母亲</h1>"));
        assertTrue(page(detail).contains("<h2>人物</h2>"));
        // The buttons show the titles of the entries at index 0 and index 2.
        assertEquals("梦见父亲", text(detail, R.id.dreamdetail_btn_pre));
        assertEquals("梦见孩子", text(detail, R.id.dreamdetail_btn_next));

        // Next moves to index 2 and reloads the page, so the previous button now names index 1.
        detail.findViewById(R.id.dreamdetail_btn_next).performClick();
        assertTrue(page(detail).contains("<h1>梦见孩子</h1>"));
        assertEquals("梦见母亲", text(detail, R.id.dreamdetail_btn_pre));
    }

    @Test
    public void entriesArePagedToFitThePager() throws InterruptedException {
        // Index 0 is the same category the first test opens by its first cell.
        Dream people = Dream.getDreamCategories(RuntimeEnvironment.getApplication()).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DreamListActivity.class);
        intent.putExtra(DreamListActivity.INTENT_CATEGORY, people);
        DreamListActivity list = showList(intent);

        // 两列，行数 = 高 / (间距 + 格高)，页数向上取整
        ViewPager pager = (ViewPager) list.findViewById(R.id.dreamlist_viewpager);
        float space = list.getResources().getDimension(R.dimen.dream_cell_spacex);
        float cell = list.getResources().getDimension(R.dimen.dream_cell_height);
        // Worked example: height 1000, spacing 20 and cell 180 give floor(1000/200) = 5 rows,
        // times 2 columns = 10 per page.
        int perPage = 2 * (int) (pager.getHeight() / (space + cell));
        // Integer ceiling of the test's count of 12 entries over perPage; with 10 per page that is
        // 2 pages.
        int pages = (12 + perPage - 1) / perPage;
        assertTrue(pages > 1);
        assertEquals(pages, pager.getAdapter().getCount());
        assertEquals("1/" + pages, text(list, R.id.dreamlist_tv_pagenum));
        // The first page's grid holds a full page of entries.
        assertEquals(perPage, ((GridView) list.findViewById(R.id.gridview_dreamlist)).getCount());

        pager.setCurrentItem(pages - 1);
        // Idling lets the page-change handler update the label.
        ShadowLooper.idleMainLooper();
        assertEquals(pages + "/" + pages, text(list, R.id.dreamlist_tv_pagenum));
    }

    @Test
    public void previousAndNextStopAtTheEnds() {
        // Loads the entries of category id "2", the category the locale test reads as 动物.
        ArrayList<Dream> animals = Dream.getDreamChildContents(RuntimeEnvironment.getApplication(), null, "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DreamDetailActivity.class);
        intent.putParcelableArrayListExtra(DreamDetailActivity.INTENT_ARRAY, animals);
        DreamDetailActivity detail = show(DreamDetailActivity.class, intent); // 无下标时显示第一条

        Button pre = (Button) detail.findViewById(R.id.dreamdetail_btn_pre);
        Button next = (Button) detail.findViewById(R.id.dreamdetail_btn_next);
        // On the first entry there is no earlier one, so the button shows "没有了".
        assertEquals("没有了", pre.getText().toString());
        // Clicking it there leaves the first entry on screen.
        pre.performClick();
        assertTrue(page(detail).contains("<h1>梦见猫</h1>"));

        next.performClick();
        // Two steps reach the last entry: next now shows "没有了" and previous names the one before.
        next.performClick();
        assertEquals("没有了", next.getText().toString());
        assertEquals("梦见狗", pre.getText().toString());
        // A further next does nothing and the last entry stays.
        next.performClick();
        assertTrue(page(detail).contains("<h1>梦见鱼</h1>"));
    }

    @Test
    public void traditionalOnlyForZhTw() {
        // The default locale is JVM-wide and is read by the data loaders, so it is saved and
        // restored.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            assertEquals("动物", Dream.getDreamCategories(RuntimeEnvironment.getApplication()).get(1).getCat_title());
            // Under simplified Chinese the health titles stay simplified.
            assertEquals("立春养肝", HealthEntity.getEntityArray(RuntimeEnvironment.getApplication()).get(1).getTitle());

            // Locale.TAIWAN is zh_TW, which switches category, entry and health titles to
            // traditional characters.
            Locale.setDefault(Locale.TAIWAN);
            assertEquals("動物", Dream.getDreamCategories(RuntimeEnvironment.getApplication()).get(1).getCat_title());
            Dream cat = Dream.getDreamChildContents(RuntimeEnvironment.getApplication(), null, "2").get(0);
            assertEquals("夢見貓", cat.getChild_title());
            assertEquals("動物", cat.getCat_title());
            assertEquals("立春養肝", HealthEntity.getEntityArray(RuntimeEnvironment.getApplication()).get(1).getTitle());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
