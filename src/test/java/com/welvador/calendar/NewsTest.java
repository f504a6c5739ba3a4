/*
 * Robolectric tests for the news list, the article page, the reading record and category
 * parcelling. Before each test, a NewsServer serves files from a temporary folder, and the JVM's
 * http.proxyHost and http.proxyPort properties point at it, so the app's HTTP requests land there.
 * serve writes the response files, and list and item build the JSON. Screens load off the main
 * thread, so waitUntil alternates real sleeps with main-looper advances until a view condition
 * holds. firstList finds the first category page's ListView, whose adapter ends with a footer row,
 * and cellText reads from whichever of the three row layouts is visible.
 */
package com.welvador.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welvador.calendar.display.activity.NewsDetailActivity;
import com.welvador.calendar.display.activity.NewsListActivity;
import com.welvador.calendar.display.adapter.NewsRecordAdapter;
import com.welvador.calendar.display.fragment.NewsChildFragment;
import com.welvador.calendar.module.model.News;
import com.welvador.calendar.module.model.NewsCategory;
import com.welvador.calendar.util.TimeUtils;
import com.welvador.calendar.widget.RefreshLayout;
import com.welvador.newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * News list and article through the replacement news server (stubs/com/welvador/newsserver), which the
 * app reaches as its HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * One day in milliseconds, used to make post times relative to now.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NewsServer server;

    @Before
    public void startServer() throws Exception {
        // The api subfolder must exist before serve can write api/toutiao.json into it.
        new File(folder.getRoot(), "api").mkdir();
        // The port passed is 0, and the proxy port below is whatever start() returns.
        server = new NewsServer(folder.getRoot(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start()));
    }

    @After
    public void stopServer() {
        // Clearing the proxy properties stops later tests from sending requests through this
        // stopped server.
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void newsListShowsWhatTheServerServed() throws Exception {
        // Post times are built from the app's own clock, so the relative wording is worked out
        // against the same now.
        long now = Long.parseLong(TimeUtils.getTimeStampNow());
        // Five rows cover the time wording: now, three days ago, 800 days ago, one day ahead, and
        // a date in a slash format; with the footer the count is 6.
        serve("api/toutiao.json", list(item(1, time(now), ""), item(2, time(now - 3 * DAY), ""),
                item(3, time(now - 800 * DAY), ""), item(4, time(now + DAY), ""), item(5, "2018/03/04", "")));
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        ListView list = firstList(activity);
        waitUntil(() -> list.getAdapter().getCount() == 6);

        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fragment_homenews_category_strip)).getChildAt(0);
        // Three category tabs, with the second one labelled "社会".
        assertEquals(3, tabs.getChildCount());
        assertEquals("社会", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("新闻1", cellText(list, 0, R.id.cell_tv_title));
        // The served view count "12" is shown as "12阅读".
        assertEquals("12阅读", cellText(list, 0, R.id.cell_tv_views));
        // post_time wording
        assertEquals("刚刚", cellText(list, 0, R.id.cell_tv_time));
        // Three days ago shows month and day, 800 days ago shows the full date, a future time
        // shows "--/--", and the slash-format date shows nothing.
        assertEquals(new SimpleDateFormat("MM/dd").format(new Date(now - 3 * DAY)), cellText(list, 1, R.id.cell_tv_time));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(now - 800 * DAY)), cellText(list, 2, R.id.cell_tv_time));
        assertEquals("--/--", cellText(list, 3, R.id.cell_tv_time));
        assertEquals("", cellText(list, 4, R.id.cell_tv_time));
        // All five rows fit on the first page, so the footer already reads as fully loaded.
        assertEquals("已全部加载", footer(list));
    }

    @Test
    public void loadMoreShowsFifteenRowsMore() throws Exception {
        // Forty rows load in pages of 15: 15, then 30, then 40.
        String[] items = new String[40];
        for (int i = 0; i < items.length; i++) {
            items[i] = item(i + 1, "2018-03-04 08:00:00", "");
        }
        serve("api/toutiao.json", list(items));
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        ListView list = firstList(activity);
        // The first page of 15 plus the footer.
        waitUntil(() -> list.getAdapter().getCount() == 15 + 1);
        assertEquals("上拉加载更多", footer(list));
        // a tap on the footer opens no unseen article
        list.performItemClick(list.getAdapter().getView(15, null, list), 15, 0);
        // Position 15 is the footer, and clicking it starts no article.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a scroll to the footer while a page is being shown is ignored (mIsLoading): scroll a second later
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The looper is first advanced one second so the previous page's loading flag clears;
        // selecting the footer position then triggers the next page.
        list.setSelection(15);
        waitUntil(() -> list.getAdapter().getCount() == 30 + 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.setSelection(30);
        // The third page adds the remaining 10 rows, making 40 rows plus the footer.
        waitUntil(() -> list.getAdapter().getCount() == 40 + 1);
        assertEquals("已全部加载", footer(list));
    }

    @Test
    public void articleOpensFromRowAndIsMarkedRead() throws Exception {
        // Three rows are served; the article page for row 0 later lists 2 related rows.
        serve("api/toutiao.json", list(item(1, "2018-03-04 08:00:00", ""), item(2, "2018-03-04 09:00:00", ""),
                item(3, "2018-03-04 10:00:00", "")));
        // The body for the article with artid 1 is served at api-1.
        serve("api-1", "<p style=\"color:red\">正文一</p>");
        NewsListActivity listActivity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        ListView list = firstList(listActivity);
        waitUntil(() -> list.getAdapter().getCount() == 4);

        NewsDetailActivity detail = openRow(listActivity, list, 0);
        assertEquals("新闻1", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Reads the HTML handed to loadDataWithBaseURL from the WebView shadow; the assertion
        // message is the HTML itself, so a mismatch shows what was loaded.
        String html = shadowOf(webView(detail)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<body><p style99=\"color:red\">正文一</p></body>"));
        // The bottom bar with the related list shows only once the article has loaded.
        waitUntil(() -> detail.findViewById(R.id.layout_newsdetail_bottom).getVisibility() == View.VISIBLE);
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_news)).getAdapter().getCount());

        // read marks (TB_RECORD): the opened row turns grey, the others stay dark
        assertEquals(Color.parseColor("#8E8E8E"), cellTitleColor(list, 0));
        // Opening row 0 recorded it as read, so a freshly bound row 0 has the grey title #8E8E8E
        // while row 1 keeps #444444.
        assertEquals(Color.parseColor("#444444"), cellTitleColor(list, 1));
    }

    @Test
    public void cachedListAndFailureTextWhenServerIsDown() throws Exception {
        serve("api/toutiao.json", list(item(1, "2018-03-04 08:00:00", ""), item(2, "2018-03-04 09:00:00", "")));
        // A first list activity loads the two rows while the server is up, so they are cached
        // before the server stops.
        ListView first = firstList(Robolectric.buildActivity(NewsListActivity.class).setup().get());
        waitUntil(() -> first.getAdapter().getCount() == 3);
        server.stop();

        NewsListActivity listActivity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        ListView list = firstList(listActivity);
        RefreshLayout refresh = (RefreshLayout) list.getParent();
        // Waits for a refresh to start and then end, so the failed fetch is over before the list
        // is checked against the cache: 2 rows plus the footer.
        waitUntil(() -> refresh.isRefreshing());
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("新闻2", cellText(list, 1, R.id.cell_tv_title));

        // an article never fetched has no cache: the page reads the failure text
        NewsDetailActivity detail = openRow(listActivity, list, 1);
        // The server is stopped and row 1's article was never fetched, so the page shows the
        // failure text.
        assertTrue(shadowOf(webView(detail)).getLastLoadDataWithBaseURL().data.contains("加载失败"));
    }

    @Test
    public void closeAllClosesEveryOpenArticle() throws Exception {
        serve("api/toutiao.json", list(item(1, "2018-03-04 08:00:00", ""), item(2, "2018-03-04 09:00:00", "")));
        NewsListActivity listActivity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        ListView list = firstList(listActivity);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        NewsDetailActivity first = openRow(listActivity, list, 0);
        // Each openRow builds its own detail activity from the intent the list started, so two
        // article pages are open at once.
        NewsDetailActivity second = openRow(listActivity, list, 1);
        waitUntil(() -> second.findViewById(R.id.layout_newsdetail_bottom).getVisibility() == View.VISIBLE);

        // Close-all on the second page finishes both article pages but not the list.
        second.findViewById(R.id.newsdetail_btn_close_all).performClick();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(!listActivity.isFinishing());
    }

    @Test
    public void videoArticlePreparesThePlayer() throws Exception {
        // The first item has a videourl, which makes the detail page show the video player; the
        // activity is built straight from parsed models passed as the array and model extras.
        String json = list(item(1, "2018-03-04 08:00:00", "http://www.news.example/video-1.html"), item(2, "2018-03-04 09:00:00", ""));
        ArrayList<News> news = new ArrayList<>(News.parseModelWithResponseJsonStr(json, "1"));
        Intent intent = new Intent().putParcelableArrayListExtra("array", news).putExtra("model", news.get(0));
        // Every media source is reported as 120000 ms long, which the duration label shows as
        // 02:00.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        waitUntil(() -> detail.findViewById(R.id.layout_videoplayer).getVisibility() == View.VISIBLE);

        // UTAVideoURLService takes the stream address from the page's script (console "src=..."),
        // which Robolectric's WebView does not run; its listener call is made here.
        detail.getVideoUrlSuccess("http://www.news.example/video-1.m3u8");
        // The progress wheel hides once the player has been prepared with the given stream.
        waitUntil(() -> detail.findViewById(R.id.video_progresswheel).getVisibility() == View.GONE);
        assertEquals("02:00", ((TextView) detail.findViewById(R.id.video_tv_during)).getText().toString());
        detail.findViewById(R.id.video_iv_start).performClick();
        // Tapping start replaces the start icon with the pause icon.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_iv_pause).getVisibility());
    }

    @Test
    public void recordRowAddedAfterTheSelectionMapIsUnticked() {
        ArrayList<News> news = new ArrayList<>(News.parseModelWithResponseJsonStr(list(item(1, "2018-03-04 08:00:00", "")), "1"));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        NewsRecordAdapter adapter = new NewsRecordAdapter(parent.getContext(), news);
        // The adapter is built on one row, and a second row is added afterwards; that new row's
        // checkbox must read as unchecked.
        news.add(news.get(0));
        adapter.notifyDataSetChanged();
        assertFalse(((CheckBox) adapter.getView(1, null, parent).findViewById(R.id.cell_cbx)).isChecked());
    }

    @Test
    public void categoryWithoutOrderParcels() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new NewsCategory(), 0);
        // Rewinds the parcel to 0 so the same bytes are read back into a new category.
        parcel.setDataPosition(0);
        NewsCategory category = parcel.readParcelable(NewsCategory.class.getClassLoader());
        assertNull(category.getOrderid());
        // A default category round-trips with a null orderid and an enable value of 1.
        assertEquals(Integer.valueOf(1), category.getEnable());
    }

    private void serve(String name, String body) throws Exception {
        // UTF-8 keeps the Chinese titles intact; name is relative to the served folder, for
        // example api/toutiao.json or api-1.
        Files.write(new File(folder.getRoot(), name).toPath(), body.getBytes("UTF-8"));
    }

    private static String list(String... items) {
        // Wraps the items in the item_list array.
        return "{\"item_list\":[" + String.join(",", items) + "]}";
    }

    private static String item(int artid, String postTime, String videourl) {
        // artid fills the id, the title suffix and the link path, so item(2, ...) gives the title
        // "新闻2" and the link ending in a2; the view count is always 12.
        return String.format("{\"artid\":\"%d\",\"title\":\"新闻%d\",\"source\":\"来源\",\"view\":\"12\","
                + "\"link\":\"http://www.news.example/a%d\",\"post_time\":\"%s\",\"videourl\":\"%s\"}",
                artid, artid, artid, postTime, videourl);
    }

    private static String time(long millis) {
        // The same yyyy-MM-dd HH:mm:ss pattern that the served post_time uses, in the default
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static ListView firstList(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Each category has its own fragment, and the first one is found by its ARG_POSITION
            // of 0, not by its place in the manager's list.
            if (f.getArguments().getInt(NewsChildFragment.ARG_POSITION) == 0) {
                return (ListView) f.getView().findViewById(R.id.news_child_listview);
            }
        }
        throw new AssertionError("no first category page");
    }

    private static NewsDetailActivity openRow(FragmentActivity listActivity, ListView list, int position) throws Exception {
        // The click starts the detail intent, which is taken from the list activity's shadow and
        // built into a real activity.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent intent = shadowOf(listActivity).getNextStartedActivity();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        ViewGroup webContain = (ViewGroup) detail.findViewById(R.id.webview_contain);
        // Waits until the page has put its WebView into the container, which webView() then reads
        // as child 0.
        waitUntil(() -> webContain.getChildCount() > 0);
        return detail;
    }

    private static WebView webView(NewsDetailActivity detail) {
        return (WebView) ((ViewGroup) detail.findViewById(R.id.webview_contain)).getChildAt(0);
    }

    /** The text of a view in the row's shown layout (plain, small or large picture). */
    private static String cellText(ListView list, int position, int id) {
        return ((TextView) shownLayout(list, position).findViewById(id)).getText().toString();
    }

    private static int cellTitleColor(ListView list, int position) {
        return ((TextView) shownLayout(list, position).findViewById(R.id.cell_tv_title)).getCurrentTextColor();
    }

    private static View shownLayout(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // A row has three alternative layouts (plain, small picture, large picture), and the first
        // visible one is returned.
        for (int id : new int[]{R.id.layout0, R.id.layout1, R.id.layout2}) {
            if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                return row.findViewById(id);
            }
        }
        throw new AssertionError("no layout shown");
    }

    private static String footer(ListView list) {
        // The footer is always the last adapter position.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return ((TextView) footer.findViewById(R.id.tv_footerview)).getText().toString();
    }

    /** Runs the main looper (100 ms of app time a step) until done, at most 500 steps. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 steps, about 5 s of real sleep and 50 s of looper time; after that the
        // assertion fails with "timed out".
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
