/*
 * Backs a three-column grid of news categories that the user reorders by dragging. The grid calls
 * exchange to move an item, setRemove then remove to blank and drop one, and the visibility
 * setters to hide cells. Each move rewrites the shared list in place, redraws, and sends a local
 * "receive_update" broadcast carrying both positions. getView builds every cell fresh and hides it
 * when it is the just-dropped item, the last item while visible is false, or the pending removal.
 */
package com.welvador.calendar.widget.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvador.calendar.R;
import com.welvador.calendar.module.model.NewsCategory;
import com.welvador.calendar.util.DebugUtils;
import com.welvador.calendar.util.ResUtils;

import java.util.List;

/**
 * 频道管理 拖拽GRID列表
 */
public class AdapterDrag extends BaseAdapter {

    private final static String TAG = AdapterDrag.class.getSimpleName();

    private Context context;
    private boolean isItemShow = false;
    /**
     * Index the last exchange dropped into; getView reads it together with isChanged.
     */
    private int holdPosition;
    private boolean isChanged = false;
    boolean visible = true; //为 false 时隐藏最后一项
    /**
     * Index hidden until remove() deletes it; -1 means nothing is pending.
     */
    public int remove_position = -1;
    public List<NewsCategory> newsCategories;
    private int heightOfCell = 101;
    private int widthOfCell = 101;

    private TextView cell_title;
    private ImageView cell_icon;
    private LinearLayout cell_contain;

    public AdapterDrag(Context context, List<NewsCategory> newsCategories) {
        this.context = context;
        this.newsCategories = newsCategories;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each cell is a square a third of the width after 3 pixels are taken off, e.g. a 1080 px
        // screen gives (1080 - 3) / 3 = 359 px.
        heightOfCell = widthOfCell = (dm.widthPixels - 3) / 3;
    }

    public void addItem(NewsCategory category) {
        newsCategories.add(category);
        this.notifyDataSetChanged();
    }

    public void exchange(int startPosition, int endPosition) {
        this.holdPosition = endPosition;
        NewsCategory startNewsCategory = getItem(startPosition);
        // Moving forward inserts after the target before removing, so the start index is
        // unshifted: ABCD moving 0 to 2 gives ABCAD, then removing index 0 gives BCAD.
        if (startPosition < endPosition) {
            this.newsCategories.add(endPosition + 1, startNewsCategory);
            this.newsCategories.remove(startPosition);
        } else {
            // Moving backward inserts first, which shifts the original up by one, hence
            // startPosition + 1: ABCD moving 3 to 1 gives ADBCD, then removing index 4 gives ADBC.
            this.newsCategories.add(endPosition, startNewsCategory);
            this.newsCategories.remove(startPosition + 1);
        }

        // Makes the next getView of holdPosition draw that cell invisible once, unless
        // setShowDropItem(true) was called.
        isChanged = true;

        notifyDataSetChanged();


        DebugUtils.e(TAG, "---------- startPostion=" + startPosition + ";endPosition=" + endPosition);
        Intent intent = new Intent("receive_update");
        intent.putExtra("update", true);
        intent.putExtra("startPosition", startPosition);
        intent.putExtra("endPosition", endPosition);
        // Listeners get the raw positions, so they can repeat the same move on their own copy of
        // the order.
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    public List<NewsCategory> getChannnelLst() {
        return newsCategories;
    }

    @Override
    public int getCount() {
        return (newsCategories == null) ? 0 : newsCategories.size();
    }

    @Override
    public NewsCategory getItem(int position) {
        // Null only for a missing or empty list; an out-of-range index on a non-empty list still
        // throws from List.get.
        if (newsCategories == null || newsCategories.size() == 0) {
            return null;
        }
        return newsCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so the cell_ fields always point at the most recently built
        // cell.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_category_subscribe, null);
        cell_title = (TextView) view.findViewById(R.id.cell_category_tv_title);
        cell_icon = (ImageView) view.findViewById(R.id.cell_category_iv_icon);
        cell_contain = (LinearLayout) view.findViewById(R.id.cell_category_contain);
        cell_contain.setLayoutParams(new RelativeLayout.LayoutParams(widthOfCell, heightOfCell));
        cell_contain.setVisibility(View.VISIBLE);

        NewsCategory newsCategory = getItem(position);
        cell_title.setText(newsCategory.getTitle_cn());
        Drawable icon = ResUtils.loadImageFromAsserts(context, newsCategory.getIcon());
        cell_icon.setImageDrawable(icon);

        if (position == 0) {
            //第一项标题置为不可用
            cell_title.setEnabled(false);
        }
        // The flag is cleared on the first match, so only one redraw after an exchange hides the
        // dropped cell.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            cell_contain.setVisibility(View.INVISIBLE);
            isChanged = false;
        }
        if (!visible && (position == newsCategories.size() - 1)) {
            cell_contain.setVisibility(View.INVISIBLE);
        }
        if (remove_position == position) {
            cell_contain.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * 设置频道列表
     */
    public void setListDate(List<NewsCategory> list) {
        // The list is swapped without notifyDataSetChanged, so the grid changes only on the next
        // redraw.
        newsCategories = list;
    }

    /**
     * 获取最后一项是否可见
     */
    public boolean isVisible() {
        return this.visible;
    }

    public void remove() {
        // Requires a prior setRemove; with remove_position still -1, List.remove(-1) throws.
        newsCategories.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * 设置拖拽放下的项是显示还是隐藏
     */
    public void setShowDropItem(boolean show) {
        this.isItemShow = show;
    }

    /**
     * 设置最后一项隐藏或者显示
     */
    public void setVisible(boolean visibility) {
        this.visible = visibility;
    }

}
