/*
 * Lists dream categories in a three-column grid and opens the list of dreams for a tapped
 * category. The categories are loaded once in onCreate, and the grid is built the first time
 * onCreateView runs, with its cell size derived from the screen width.
 */
package com.welvador.calendar.display.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welvador.calendar.R;
import com.welvador.calendar.display.activity.DreamListActivity;
import com.welvador.calendar.display.adapter.DreamCategoryAdapter;
import com.welvador.calendar.module.model.Dream;
import com.welvador.calendar.util.DebugUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 解梦分类
 */
public class HDreamFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = "HDreamFragment";

    private View mView;
    private List<Dream> mDreamCategories = new ArrayList<>();
    private GridView mGridView;
    private DreamCategoryAdapter mAdapter;

    public HDreamFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before any view exists, so initView and onItemClick can index this list by grid
        // position.
        mDreamCategories = Dream.getDreamCategories(getContext());
    }

    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so the adapter and cell sizes are computed once per fragment
        // instance.
        if (mView==null) {
            mView = inflater.inflate(R.layout.fragment_home_dream, null);
            initView();
        }
        return mView;
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int spaceX = (int) getResources().getDimension(R.dimen.dream_category_spacex);
        // Four gaps are taken from the width, one at each edge and one between each pair of the
        // three columns; e.g. 1080 px wide with 15 px spacing gives (1080 - 60) / 3 = 340 px.
        int cellWidth = (dm.widthPixels - spaceX * 4) / 3;
        // Keeps an 85:72 width-to-height ratio, so a 340 px cell is 340 * 72 / 85 = 288 px high,
        // with integer division rounding down.
        int cellHeight = cellWidth * 72 / 85;

        mGridView = (GridView) mView.findViewById(R.id.gridview_dream_category);
        mGridView.setNumColumns(3);
        mAdapter = new DreamCategoryAdapter(getContext(), mDreamCategories, cellWidth, cellHeight);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @SuppressWarnings("unused")
    public void eventTouch(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        DebugUtils.e(TAG, String.format("[%s][%s]", mDreamCategories.get(position).getCat_id(), mDreamCategories.get(position).getCat_title()));
        Intent intent = new Intent(getActivity(), DreamListActivity.class);
        // The whole category object goes to DreamListActivity under intent_category.
        intent.putExtra("intent_category", mDreamCategories.get(position));
        startActivity(intent);
    }
}
