/*
 * Controller for one category section inside an existing view. The constructor sets the category
 * name, configures the grid with the given column count and an adapter sized from the cell width,
 * and wires the expand button. reloadListWithArray supplies the list and the markyi flag, and the
 * expand button flips mExpend. Both paths call mAdapter.reload with the current list, flag, and
 * expand state. Tapping a grid cell opens JiRiDetailActivity with the flag and the tapped model as
 * extras.
 */
package com.welvador.calendar.display.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.welvador.calendar.R;
import com.welvador.calendar.display.activity.JiRiDetailActivity;
import com.welvador.calendar.display.adapter.JiRiChaXunCatesAdapter;
import com.welvador.calendar.module.model.JiRiModel;
import com.welvador.calendar.widget.UnScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class JiRiChaXunCateView implements View.OnClickListener {

	private Context mContext;
	private View mView;
	private UnScrollGridView mGridView;
	private JiRiChaXunCatesAdapter mAdapter;
	
	/**
	 * Starts empty so the constructor can reload the adapter before any data arrives;
	 * reloadListWithArray replaces the reference with the caller's list.
	 */
	private List<JiRiModel> mDataList = new ArrayList<JiRiModel>();
	private boolean mMarkYi = true;
	private boolean mExpend = false;
	private int mColumn;
	private int mCellWidth;

	@SuppressWarnings("deprecation")
	public JiRiChaXunCateView(Context context,View view,int column,int cellWidht,String catename) {
		mContext = context;
		mView = view;
		mColumn = column;
		mCellWidth = cellWidht;
		
		View btnExpend = mView.findViewById(R.id.btn_cates_expend);
		btnExpend.setOnClickListener(this);
		
		TextView textview = (TextView)mView.findViewById(R.id.tv_catename);
		textview.setText(catename);
		
		mGridView = (UnScrollGridView)mView.findViewById(R.id.gridview_cates);
		
		mGridView.setNumColumns(mColumn);
		// Cell height is a third of the cell width in integer arithmetic; e.g. a width of 100
		// gives 33.
		mAdapter = new JiRiChaXunCatesAdapter(mContext, mCellWidth, mCellWidth*1/3);
		mGridView.setAdapter(mAdapter);
		
		mAdapter.reload(mDataList, mMarkYi, mExpend);
		
		//跳转详细页
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            // position indexes mDataList, the list most recently given to the adapter; the
            // putExtra call compiles only because JiRiModel is Serializable or Parcelable.
            public void onItemClick(AdapterView<?> parent, View view,   
                    int position, long id) {  
            	Intent intent = new Intent(mContext,JiRiDetailActivity.class);
                intent.putExtra("markyi", mMarkYi);
            	// markyi is read at click time.
            	intent.putExtra("model", mDataList.get(position));
            	mContext.startActivity(intent);
            }
        });
	}
	
	public void eventTouch(View view) {

		switch (view.getId()) {
		    case R.id.btn_cates_expend:{
		    	// Only the expand state and the button label change; the current list and markyi
		    	// flag are reloaded as they are.
		    	mExpend = !mExpend;
		    	Button btnExpend = (Button)mView.findViewById(R.id.btn_cates_expend);
		    	btnExpend.setText(mExpend ? "收起" : "更多");
		    	mAdapter.reload(mDataList, mMarkYi, mExpend);
		    }
			break;
		    
		}
	}

	@Override
	public void onClick(View v) {
		eventTouch(v);
	}
	
	public void reloadListWithArray(List<JiRiModel> dataArray,boolean markyi) {
		
		mMarkYi = markyi;
		// A null array keeps the previous list and expand-button visibility but still applies the
		// new markyi flag.
		if(dataArray!=null){
			mDataList = dataArray;
			// The expand button is shown only for more than nine items: 10 shows it, 9 hides it.
			// INVISIBLE keeps its space in the layout.
			mView.findViewById(R.id.btn_cates_expend).setVisibility(mDataList.size()>9?View.VISIBLE:View.INVISIBLE);
		}
		mAdapter.reload(mDataList, mMarkYi, mExpend);
	}
}
