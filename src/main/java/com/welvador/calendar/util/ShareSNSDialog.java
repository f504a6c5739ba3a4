/*
 * Shows a grid of share targets in a dialog and reports the chosen one to the OnEventTouchListener
 * given to the constructor. The constructor calls init once, which loads four parallel resource
 * arrays (package names, activity names, labels, icons) and builds the grid's adapter from them. A
 * grid tap sends the fixed share-type code at that position, plus that row's package and activity
 * name, to the listener, then dismisses the dialog. The close icon and the outer layout only
 * dismiss it. Because every array is read by the same position, the resource arrays must keep one
 * order and have at least as many entries as mPackages.
 */
package com.welvador.calendar.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvador.calendar.R;

@SuppressLint("InflateParams")
public class ShareSNSDialog extends Dialog implements android.view.View.OnClickListener {

    private Context mContext;
    /**
     * Called on every grid tap before the dialog dismisses itself.
     */
    private OnEventTouchListener mEventTouchListener;
    /**
     * Replaced in init; index i of these three arrays, mIcons and mShareType all describe the same
     * grid cell.
     */
    private String[] mPackages = new String[0];
    private String[] mActivitys = new String[0];
    private String[] mLabels = new String[0];
    private int[] mIcons;
    /**
     * Maps a grid position to its share-type code, e.g. position 0 reports SHARETYPE_WXTIMELINE
     * and position 5 reports SHARETYPE_MORE; it holds six codes, so a tap resolves only for the
     * first six cells.
     */
    private int[] mShareType = {SHARETYPE_WXTIMELINE, SHARETYPE_WXSESSION, SHARETYPE_SINAWEIBO
            , SHARETYPE_QQ, SHARETYPE_QQZONE, SHARETYPE_MORE};
    public final static int SHARETYPE_WXTIMELINE = 0;
    public final static int SHARETYPE_WXSESSION = 1;
    public final static int SHARETYPE_SINAWEIBO = 2;
    public final static int SHARETYPE_QQ = 3;
    public final static int SHARETYPE_QQZONE = 4;
    public final static int SHARETYPE_MORE = 5;

    /**
     * The context must be an Activity, because init casts it to read the display metrics.
     */
    public ShareSNSDialog(Context context, int theme, OnEventTouchListener onEventTouchListener) {
        super(context, theme);
        this.mContext = context;
        this.mEventTouchListener = onEventTouchListener;
        init();
    }

    private void init() {

        // Inflated with no parent; setContentView below supplies the layout params the root would
        // otherwise lack, which is why the lint warning is suppressed.
        View view = getLayoutInflater().inflate(R.layout.dialog_share_sns, null);
        view.findViewById(R.id.share_sns_close_iv).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_sns_layout).setOnClickListener(this);

        Resources resources = mContext.getResources();
        mPackages = resources.getStringArray(R.array.share_package_names);
        mActivitys = resources.getStringArray(R.array.share_activity_names);
        mLabels = resources.getStringArray(R.array.share_sns_names);
        // Icons are resource ids, so they are read through a TypedArray; an entry with no resource
        // becomes -1, and the array is recycled once the ids are copied out.
        TypedArray typedArray = resources.obtainTypedArray(R.array.share_sns_icons);
        mIcons = new int[typedArray.length()];
        for (int i = 0; i< typedArray.length(); i++) {
            mIcons[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();

        GridView gridView = (GridView) view.findViewById(R.id.share_sns_gridview);
        gridView.setAdapter(new ShareAdapter(mContext));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The same position indexes the share codes and the package and activity arrays;
                // the listener runs before dismiss.
                mEventTouchListener.clickView(mShareType[position], mPackages[position], mActivitys[position]);
                dismiss();
            }
        });

        // The dialog width is the shorter screen side; e.g. a 1920x1080 landscape display gives a
        // width of 1080.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        if (screenWidth > screenHeight) {
            screenWidth = screenHeight;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(view, layoutParams);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogShareAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With top gravity, y equal to the screen height offsets the window by a full screen
        // height from the top edge.
        dialogWindow.setGravity(Gravity.TOP);
        lp.x = 0;
        lp.y = screenHeight;
        view.setFocusableInTouchMode(true);

        // lp was edited in place, so it is pushed back to the window here for the new x and y to
        // take effect.
        this.onWindowAttributesChanged(lp);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Reports one cell per entry in mPackages and recycles cell views through a ViewHolder stored
     * as the view tag.
     */
    private class ShareAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        public ShareAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mPackages.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new cell is inflated and its child views cached only when there is no recycled
            // view; otherwise the cached holder spares the findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_share_sns, parent, false);
                holder = new ViewHolder();
                holder.mIcon = (ImageView) convertView.findViewById(R.id.share_intent_item_icon);
                holder.mLabel = (TextView) convertView.findViewById(R.id.share_intent_item_label);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mLabel.setText(mLabels[position]);
            holder.mIcon.setImageResource(mIcons[position]);
            return convertView;
        }
    }

    private class ViewHolder {
        public ImageView mIcon;
        public TextView mLabel;
    }

    public interface OnEventTouchListener{
        public void clickView(int type, String packageName, String activityName);
    }

    /**
     * Both the close icon and the outer layout dismiss the dialog; clicks from any other view are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_sns_close_iv:
            case R.id.dialog_share_sns_layout:
                dismiss();
                break;
            default:
                break;
        }
    }
}
