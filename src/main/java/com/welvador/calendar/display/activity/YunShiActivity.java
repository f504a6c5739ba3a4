/*
 * Shows a grid of entries built from parallel resource arrays of icons, names, yuncheng texts and
 * page numbers, and opens the PDF viewer at the tapped entry's page. initView reads the screen
 * width and fills mArrModel from the arrays. It then attaches a four-column adapter with square
 * cells and a click listener that passes the entry's page as the "page" extra. Both the adapter
 * and the listener read mArrModel by position, so list order is grid order.
 */
package com.welvador.calendar.display.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class YunShiActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "YunShiActivity";

    // GridView
    private GridView mGridView;

    /**
     * Screen width in pixels, used to size each grid cell.
     */
    private int mDmWidth;
    private int mDmHeight;
    /**
     * Shared by the adapter and the click listener; each grid position indexes straight into this
     * list.
     */
    public List<ModelYunshi> mArrModel;

    /**
     * One grid entry: display name, yuncheng text, icon resource id, and the page number to open
     * in the viewer.
     */
    public class ModelYunshi {
        private String name;
        private String yuncheng; // 运程
        private int iconRes;
        private int page;

        public int getIconRes() {
            return iconRes;
        }

        public String getName() {
            return name;
        }

        public int getPage() {
            return page;
        }

        public String getYuncheng() {
            return yuncheng;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setYuncheng(String yuncheng) {
            this.yuncheng = yuncheng;
        }
    }

    private void initView() {
        findViewById(R.id.iv_topbar_left).setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mDmWidth = dm.widthPixels;
        mDmHeight = dm.heightPixels;

        mGridView = (GridView) findViewById(R.id.ys_gv);

        // 数据准备
        if (null == mArrModel) {
            // The list is cleared rather than replaced, so calling initView again does not
            // duplicate entries.
            mArrModel = new ArrayList<ModelYunshi>();
        } else {
            mArrModel.clear();
        }

        // 图标资源
        TypedArray ta = getResources().obtainTypedArray(R.array.yunshi_icons);
        // Resolves each typed-array slot to its resource id; a slot with no resource gets -1. The
        // typed array is recycled once the ids are copied.
        int iconArr[] = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            int id = ta.getResourceId(i, -1);
            iconArr[i] = id;
        }
        ta.recycle();

        String[] arrName = getResources().getStringArray(R.array.yunshi_names);
        String[] arrYunCheng = getResources().getStringArray(R.array.yunshi_yuncheng);
        String[] arrPage = getResources().getStringArray(R.array.yunshi_pages);

        // The length of arrName drives the loop, so the yuncheng, icon and page arrays must each
        // have at least as many items. Every page string must also parse as an integer, or
        // parseInt throws.
        for (int i = 0; i < arrName.length; ++i) {
            ModelYunshi m = new ModelYunshi();
            m.name = arrName[i];
            m.yuncheng = arrYunCheng[i];
            m.iconRes = iconArr[i];
            m.page = Integer.parseInt(arrPage[i]);
            mArrModel.add(m);
        }

        // Four columns, so each cell is a quarter of the screen width.
        TravelGVAdapter adapter = new TravelGVAdapter(4);

        mGridView.setAdapter(adapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes mArrModel directly, and the entry's page goes to
                // YunShiViewActivity as the "page" extra.
                ModelYunshi m = mArrModel.get(position);
                // 跳转至运势页面
                Intent intent = new Intent(YunShiActivity.this , YunShiViewActivity.class);
                intent.putExtra("page" , m.getPage());
                startActivity(intent);
            }
        });
    }

    public void eventTouch(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yunshi);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Grid adapter that draws every entry in mArrModel as a square cell with its icon and name.
     */
    private class TravelGVAdapter extends BaseAdapter {

        private int mColumnCount;
        private final LayoutInflater mLayoutInflater;

        public TravelGVAdapter(int columnCount) {
            mLayoutInflater = LayoutInflater.from(YunShiActivity.this);
            this.mColumnCount = columnCount;
        }

        @Override
        public int getCount() {
            return mArrModel.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view = null;
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflated against the grid parent without attaching it. Existing cells are reused
                // through the ViewHolder stored in the tag.
                view = mLayoutInflater.inflate(R.layout.cell_yunshi, viewGroup, false);

                holder = new ViewHolder();
                holder.layout = (RelativeLayout) view.findViewById(R.id.cell_ys_layout);
                holder.icon = (ImageView) view.findViewById(R.id.cell_ys_iv);
                holder.title = (TextView) view.findViewById(R.id.cell_ys_tv);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            ModelYunshi m = mArrModel.get(i);

            // The cell side is the screen width divided by the column count. For example, a 1080
            // px wide screen with 4 columns gives 270 px square cells.
            holder.layout.setLayoutParams(new RelativeLayout.LayoutParams(mDmWidth / mColumnCount, mDmWidth / mColumnCount));
            holder.icon.setImageResource(m.iconRes);
            holder.title.setText(m.name);

            return view;
        }

        class ViewHolder {
            RelativeLayout layout;
            ImageView icon;
            TextView title;
        }
    }
}
