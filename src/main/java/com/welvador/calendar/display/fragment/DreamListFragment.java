/*
 * Shows one page of dream entries as a grid and opens the detail screen for a tapped entry.
 * newInstance packs the position, cell width and entry list into the arguments, onCreate reads
 * them back, and the first onCreateView builds the grid adapter from them. A tap passes the whole
 * list and the tapped index on, so the detail screen can move between entries.
 */
package com.welvador.calendar.display.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welvador.calendar.R;
import com.welvador.calendar.display.activity.DreamDetailActivity;
import com.welvador.calendar.display.adapter.DreamListItemAdapter;
import com.welvador.calendar.module.model.Dream;

import java.util.ArrayList;

/**
 * 解梦条目列表
 */
public class DreamListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = "DreamListFragment";
    public static final String ARG_POSITION = "position";
    public static final String ARG_CELLWIDTH = "cellwidth";
    public static final String ARG_ARRAY = "array";

    private int mPosition;
    private int mCellWidth;
    private ArrayList<Dream> mArrDream = new ArrayList<>();

    private View mView = null;
    private GridView mGridView = null;
    private DreamListItemAdapter mAdapter;

    public DreamListFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is the only way these values reach the instance, so they are also
     * available again when the system recreates the fragment.
     */
    public static DreamListFragment newInstance(int position, int cellWidth, ArrayList<Dream> array) {
        DreamListFragment fragment = new DreamListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putInt(ARG_CELLWIDTH, cellWidth);
        args.putParcelableArrayList(ARG_ARRAY, array);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPosition = getArguments().getInt(ARG_POSITION);
        mCellWidth = getArguments().getInt(ARG_CELLWIDTH);
        mArrDream = getArguments().getParcelableArrayList(ARG_ARRAY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView and reused; initView runs only once, so later
        // onCreateView calls return the same grid and adapter.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_dreamlist_item, null);
            initView();
        }
        return mView;
    }

    private void initView() {
        // Cell width comes from the caller, while cell height is a fixed dimension resource,
        // truncated to whole pixels.
        mAdapter = new DreamListItemAdapter(getContext(), mArrDream, mCellWidth, (int) getResources().getDimension(R.dimen.dream_cell_height));
        mGridView = (GridView) mView.findViewById(R.id.gridview_dreamlist);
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Dream item = mArrDream.get(position);
        Intent intent = new Intent(getActivity(), DreamDetailActivity.class);
        // Extras carry the full list under intent_array and the tapped index under intent_index;
        // the grid index is used directly because the grid has no header.
        intent.putParcelableArrayListExtra("intent_array", mArrDream);
        intent.putExtra("intent_index", position);
        startActivity(intent);
    }
}
