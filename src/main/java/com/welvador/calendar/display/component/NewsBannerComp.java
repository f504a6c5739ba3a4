/*
 * Drives the news banner that sits at the top of a news list: it asks a NewsListPresenter for
 * news, first from cache and later from the network, and feeds the result into a CustomBanner of
 * image pages with a title line. Both presenter callbacks, cache and request, go through
 * handleData, which keeps the whole list for clicks but shows at most ten items. A page change
 * updates the title from the shown subset, and a click hands the full list plus the index to the
 * listener. The requesting flag is raised by refreshApi and lowered only by complete.
 */
package com.welvador.calendar.display.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welvador.calendar.R;
import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.module.model.News;
import com.welvador.calendar.module.presenter.contract.INewsListPresenter;
import com.welvador.calendar.module.presenter.implement.NewsListPresenter;
import com.welvador.calendar.module.view.INewsListView;
import com.welvador.calendar.widget.banner.CBViewHolderCreator;
import com.welvador.calendar.widget.banner.CustomBanner;
import com.welvador.calendar.widget.banner.Holder;
import com.welvador.calendar.widget.banner.OnItemBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻顶部的banner管理
 */
public class NewsBannerComp implements INewsListView, OnItemBannerClickListener {
    /**
     * Upper bound on banner pages; with 25 news items only the first 10 are shown, while clicks
     * still see all 25.
     */
    private final int MAX_COUNT = 10;

    /**
     * Full list from the last cache or request result; this is what the listener receives on
     * click.
     */
    private ArrayList<News> mOrgArray = new ArrayList<>();
    /**
     * Shown subset, the first MAX_COUNT items of mOrgArray; banner pages, the holder views and the
     * title all index into this list.
     */
    private ArrayList<News> mNews = new ArrayList<>();

    private String mRequestApi = null;
    private boolean mIsRequesting = false;
    private INewsListPresenter mINewsListPresenter = null;

    private Activity mActivity = null;
    private CustomBanner mCustomBanner = null;
    private TextView mTvTitle = null;

    public OnRequestListener mOnRequestListener = null;

    /**
     * 请求完成及点击banner打开详情的回调
     */
    public interface OnRequestListener {
        void complete();

        void open(int position, ArrayList<News> array);
    }

    /**
     * Finds the banner by the caller's view id and the title by a fixed id inside root, then loads
     * cached news at once so the banner can fill before any network request.
     */
    public NewsBannerComp(View root, Activity act, String reqApi, int viewId) {
        mRequestApi = reqApi;
        mActivity = act;
        mCustomBanner = (CustomBanner) root.findViewById(viewId);
        mTvTitle = (TextView) root.findViewById(R.id.tv_banner_title);
        mINewsListPresenter = new NewsListPresenter(mActivity, this);

        reloadCache();
    }

    private void handleData(List<News> array) {
        mOrgArray.clear();
        mOrgArray.addAll(array);

        mNews.clear();
        // Math.min keeps subList in range when fewer than MAX_COUNT items arrive; an empty list
        // gives an empty range.
        mNews.addAll(array.subList(0, Math.min(array.size(), MAX_COUNT)));

        mCustomBanner.setCanLoop(true);
        mCustomBanner.startTurning(5000);
        mCustomBanner.setPages(new CBViewHolderCreator() {//轮播图
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, mNews).setPageIndicator(//指示器
                new int[]{R.mipmap.dot_normal, R.mipmap.dot_selected})//设置两个点图片作为翻页指示器
                .setPageIndicatorAlign(CustomBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(this);

        // The title is set only when there is a page to read; with no news the page listener is
        // removed so no callback reads from the empty list.
        if (mNews.size() > 0) {
            setBannerItemInfo();
            mCustomBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int pos, float voff, int vpix) {
                }

                @Override
                public void onPageSelected(int pos) {
                    setBannerItemInfo();
                }
            });
        } else {
            mCustomBanner.setOnPageChangeListener(null);
        }
    }

    private void setBannerItemInfo() {
        // getCurrentItem is used as an index into mNews, so it has to stay below that list's size.
        News model = mNews.get(mCustomBanner.getCurrentItem());
        mTvTitle.setText(model.getTitle());
    }

    public class LocalImageHolderView implements Holder {
        private ImageView imageView;

        @Override
        public void UpdateUI(Context context, int position, Object data) {
            // position indexes mNews, the same list handed to setPages.
            News news = mNews.get(position);
            ImageLoader.getInstance().displayImage(news.getImage(), imageView, AppContext.getInstance().defaultOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Fades the image in over 300 ms once it has loaded; failed or cancelled loads
                    // get no animation.
                    AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
                    aa.setDuration(300);
                    view.startAnimation(aa);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }
    }

    /**
     * Holds one listener; a second call replaces the first.
     */
    public void addRequestListener(OnRequestListener listener) {
        mOnRequestListener = listener;
    }

    public boolean isRequesting() {
        return mIsRequesting;
    }

    public void reloadCache() {
        mINewsListPresenter.readCache(mRequestApi, "14");
    }

    public void refreshApi() {
        mINewsListPresenter.requestApi(mRequestApi, "14");
        // The flag is set after the request is issued and stays true until complete() runs.
        mIsRequesting = true;
    }

    @Override
    public void onItemClick(int position) {
        if (mOnRequestListener != null) {
            // Passes the full list, not the shown subset, so the receiver can page through every
            // item from the clicked index.
            mOnRequestListener.open(position, mOrgArray);
        }
    }

    @Override
    public void cache(List<News> array) {
        handleData(array);
    }

    @Override
    public void request(List<News> array) {
        handleData(array);
    }

    /**
     * Failures leave the current pages in place.
     */
    @Override
    public void failed(String error) {

    }

    @Override
    public void complete() {
        mIsRequesting = false;
        if (mOnRequestListener != null) {
            mOnRequestListener.complete();
        }
    }
}
