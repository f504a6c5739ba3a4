/*
 * Shows one news category as a paged list with pull-to-refresh, an optional banner header and a
 * scroll-to-top button. Cached news is read when the view is built and fresh news when a refresh
 * runs; both presenter callbacks replace the whole list and reset paging to the first page. Rows
 * are revealed fifteen at a time as the user reaches the bottom, with mIsLoading blocking repeat
 * loads until shortly after each step. Taps on list rows and on banner pages both go through
 * openDetail, which records the item and starts the detail screen.
 */
package com.welvador.calendar.display.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvador.calendar.R;
import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.display.activity.NewsDetailActivity;
import com.welvador.calendar.display.adapter.NewsListAdapter;
import com.welvador.calendar.display.component.NewsBannerComp;
import com.welvador.calendar.module.db.DBHelper;
import com.welvador.calendar.module.model.News;
import com.welvador.calendar.module.model.NewsCategory;
import com.welvador.calendar.module.presenter.contract.INewsListPresenter;
import com.welvador.calendar.module.presenter.implement.NewsListPresenter;
import com.welvador.calendar.module.view.INewsListView;
import com.welvador.calendar.util.ApiUtils;
import com.welvador.calendar.util.HandlerUtils;
import com.welvador.calendar.widget.ObservableListView;
import com.welvador.calendar.widget.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsChildFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, INewsListView {
    public static final String ARG_POSITION = "position";
    public static final String ARG_CATEGORY = "category";
    public static final String ARG_BANNER = "banner";
    private static final String TAG = "NewsChildFragment";

    private int mPosition;
    private NewsCategory mCategory;
    /**
     * A value of 1 adds the NewsBannerComp header; any other value leaves the list without a
     * header, and the row-index math in onItemClick depends on this.
     */
    private int mBanner;
    private ArrayList<News> mArrNews = new ArrayList<>();

    /**
     * Rows revealed per page; the adapter is told to show mCurrentPage * PAGECOUNT rows, capped at
     * the list size.
     */
    private static final int PAGECOUNT = 15;
    private int mCurrentPage = 1;
    private boolean mIsLoading = false;

    private INewsListPresenter mINewsListPresenter;

    private View mView = null;
    private RefreshLayout mRefreshLayout = null;
    private ObservableListView mListView = null;
    private TextView mTvFooterView = null;
    private ImageView mIvScrollTop = null;
    private NewsListAdapter mNewsListAdapter;
    private NewsBannerComp mNewsBanner;

    /**
     * Lets loadCurrentCategoryNews trigger a refresh on its first call even when cached news is
     * already shown.
     */
    boolean mIsFirstLoad = true;

    private String mStrLoadIng;
    private String mStrLoadMore;
    private String mStrLoadAll;

    public NewsChildFragment() {
        // Required empty public constructor
    }

    public static NewsChildFragment newInstance(int position, NewsCategory category, int banner) {
        NewsChildFragment fragment = new NewsChildFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putParcelable(ARG_CATEGORY, category);
        args.putInt(ARG_BANNER, banner);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPosition = getArguments().getInt(ARG_POSITION);
        mCategory = getArguments().getParcelable(ARG_CATEGORY);
        mBanner = getArguments().getInt(ARG_BANNER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_news_child, null);
            initView();
        }
        return mView;
    }

    private void initView() {
        mINewsListPresenter = new NewsListPresenter(getActivity(), this);
        mRefreshLayout = (RefreshLayout) mView.findViewById(R.id.news_child_refreshlayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mListView = (ObservableListView) mView.findViewById(R.id.news_child_listview);
        mIvScrollTop = (ImageView) mView.findViewById(R.id.news_child_iv_scrollTop);
        mIvScrollTop.setVisibility(View.INVISIBLE);
        mIvScrollTop.setOnClickListener(this);

        // 列表底部的加载提示
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_newslist_footerview, null);
        mTvFooterView = (TextView) footerView.findViewById(R.id.tv_footerview);
        // The footer and the banner header are both added before setAdapter, which older ListView
        // versions require.
        mListView.addFooterView(footerView);

        if (mBanner == 1) {
            View bannerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_news_banner, null);
            mListView.addHeaderView(bannerView);
            // The banner uses its own api, separate from the category list, and is refreshed
            // together with the list in onRefresh.
            mNewsBanner = new NewsBannerComp(bannerView, getActivity(), ApiUtils.getNewsApi("pushh"), R.id.news_child_banner);
            mNewsBanner.reloadCache();//banner cache
            mNewsBanner.addRequestListener(new NewsBannerComp.OnRequestListener() {
                @Override
                public void complete() {
                }

                @Override
                public void open(int position, ArrayList<News> array) {
                    openDetail(position, array);
                }
            });
        }

        mNewsListAdapter = new NewsListAdapter(getContext(), mArrNews, false);
        mListView.setAdapter(mNewsListAdapter);
        mListView.setOnItemClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The scroll-to-top button appears once the list has scrolled past three fifths of the
        // screen height, e.g. 1152 px on a 1920 px screen.
        final float scrollThreshold = dm.heightPixels * 3.0f / 5.0f;
        mListView.setOnScrollDistanceListener(new ObservableListView.OnScrollDistanceListener() {

            @Override
            public void getScrollDistance(int distance) {
                boolean isOverThreshold = (distance > scrollThreshold);
                // Animates only when the distance crosses the threshold in either direction, so
                // steady scrolling on one side does not restart the fade.
                if ((isOverThreshold && mIvScrollTop.getVisibility() == View.INVISIBLE) || (!isOverThreshold && mIvScrollTop.getVisibility() == View.VISIBLE)) {
                    mIvScrollTop.setVisibility(isOverThreshold ? View.VISIBLE : View.INVISIBLE);
                    AlphaAnimation aa = new AlphaAnimation(isOverThreshold ? 0.0f : 1.0f, isOverThreshold ? 1.0f : 0.0f);
                    aa.setDuration(500);
                    // setFillAfter keeps the final alpha after the 500 ms fade.
                    aa.setFillAfter(true);
                    mIvScrollTop.startAnimation(aa);
                }
            }

            @Override
            public void scrollToTop() {
            }

            @Override
            public void scrollToBottom() {
                //mIsLoading 防止多次加载
                if (!mIsLoading) {
                    mIsLoading = true;
                    mTvFooterView.setVisibility(View.VISIBLE);
                    // mIsLoading is cleared only by loadMore's inner runnable, 200 ms after the
                    // rows update.
                    loadMore(false);
                }
            }
        });

        // Fills the list from cache through cache() and reloadList; the network request waits for
        // onRefresh.
        mINewsListPresenter.readCache(mCategory.getApi(), mCategory.getId());
    }


    private void loadMore(boolean isFirst) {
        if (isFirst) {
            mCurrentPage = 0;
        }
        // Since page * 15 >= size already implies the first test, a new page exists exactly when
        // page * 15 < size. With 40 items the first load goes 0 -> 1 showing 15, then scrolls go
        // to 2 showing 30 and 3 showing all 40; at page 3, 45 >= 40, so the page stays.
        boolean hasNewPage = ((mCurrentPage + 1) * PAGECOUNT >= mArrNews.size() && mCurrentPage * PAGECOUNT >= mArrNews.size()) ? false : true;
        mCurrentPage = hasNewPage ? mCurrentPage + 1 : mCurrentPage;
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Applied 0 ms after a reload and 800 ms after a scroll; with an empty list the
                // count is 0 and the footer reads as all loaded.
                mNewsListAdapter.setCountAndNotifyData(Math.min(mArrNews.size(), mCurrentPage * PAGECOUNT));
                // The footer strings are read in onStart.
                mTvFooterView.setText(mCurrentPage * PAGECOUNT >= mArrNews.size() ? mStrLoadAll : mStrLoadMore);
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsLoading = false;
                    }
                }, 200);
            }
        }, isFirst ? 0 : 800);
    }

    private void openDetail(int position, List<News> array) {
        News m = array.get(position);
        // Saves the opened item with the MARK_HIS mark under its own category id before the detail
        // screen opens.
        AppContext.getInstance().getDBManager().addRecord(m, DBHelper.MARK_HIS, m.getCatid());

        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // The cast holds for both callers, because mArrNews and the banner's list are both
        // ArrayLists.
        intent.putParcelableArrayListExtra("array", (ArrayList<News>) array);
        intent.putExtra("model", m);
        getActivity().startActivity(intent);

        // Rebinds the rows after the record is saved.
        mNewsListAdapter.notifyDataSetChanged();
    }

    private void reloadList(List<News> array) {
        mArrNews.clear();
        mArrNews.addAll(array);
        // true resets paging so the new data starts from its first 15 rows without delay.
        loadMore(true);
    }

    @SuppressWarnings("unused")
    public void eventTouch(View v) {
        switch (v.getId()) {
            case R.id.news_child_iv_scrollTop:
                // Scrolls to the first row, which is the banner header when one is present, with
                // zero offset.
                mListView.smoothScrollToPositionFromTop(0, 0, 0);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        mStrLoadAll = getString(R.string.text_load_all);
        mStrLoadIng = getString(R.string.text_load_ing);
        mStrLoadMore = getString(R.string.text_load_more);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting one for the banner header turns the header into -1, which is skipped. An
        // index equal to the shown row count is also skipped; that is where the footer sits.
        if (mArrNews.size() == 0 || mNewsListAdapter.getCount() == (mBanner == 1 ? position - 1 : position)
                || (mBanner == 1 ? position - 1 : position) < 0) {
            return;
        }
        // With the banner, list position 3 opens mArrNews index 2; without it, position 3 opens
        // index 3.
        openDetail(mBanner == 1 ? position - 1 : position, mArrNews);
    }

    @Override
    public void onRefresh() {
        mINewsListPresenter.requestApi(mCategory.getApi(), mCategory.getId());
        // Refreshes the banner alongside the list; mNewsBanner exists only when mBanner is 1.
        if (mBanner == 1 && mNewsBanner != null) {
            mNewsBanner.refreshApi();
        }
    }

    @Override
    public void complete() {
        // The spinner stays for one more second after the presenter finishes, then the footer is
        // shown again.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
                mTvFooterView.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    public void cache(List<News> array) {
        reloadList(array);
    }

    @Override
    public void request(List<News> array) {
        reloadList(array);
    }

    @Override
    public void failed(String error) {
    }

    /**
     * 刷新当前栏目数据
     */
    public void loadCurrentCategoryNews() {
        // Runs only after the view is built, and then only on the first call or while the list is
        // empty; the one-second delay lets the spinner show before onRefresh starts the requests.
        if (mRefreshLayout != null && (mIsFirstLoad || mArrNews.size() == 0)) {
            mIsFirstLoad = false;
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }, 1000);
        }
    }
}
