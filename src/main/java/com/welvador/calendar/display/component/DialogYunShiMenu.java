/*
 * Side-menu dialog that lists entries built from three parallel string-array resources; picking
 * one reports that entry's page number to the caller. init inflates the layout and sizes it to the
 * shorter screen side minus a right margin, at full height with left gravity. It then builds one
 * Model per entry and binds a ListView to the inner adapter. An item click looks up the Model at
 * that position, passes its page to the listener, and cancels the dialog. The context must be an
 * Activity, because init casts it to read the window manager.
 */
package com.welvador.calendar.display.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvador.calendar.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class DialogYunShiMenu extends Dialog implements View.OnClickListener{

	public interface OnEventTouchListener {
		public void onPage(int page);
	}
	/**
	 * One list entry: num and title are shown in the row, and page is passed only to the listener.
	 */
	public class Model {
		private String num;
		private int page;
		private String title;
		public String getNum() {
			return num;
		}
		public int getPage() {
			return page;
		}
		public String getTitle() {
			return title;
		}
		public void setNum(String num) {
			this.num = num;
		}
		public void setPage(int page) {
			this.page = page;
		}
		public void setTitle(String title) {
			this.title = title;
		}
	}
	/**
	 * Reads mArrModel directly, so the row count and contents reflect whatever list is in that
	 * field when the ListView asks.
	 */
	private class Adatper extends BaseAdapter {

		@Override
		public int getCount() {
			return mArrModel.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is offered. Its two TextViews are
			// cached in a holder stored as the row's tag, so recycled rows skip findViewById.
			viewHolder holder;
			if(convertView==null) {
				convertView = getLayoutInflater().inflate(R.layout.cell_yunshimenu, null);
				holder = new viewHolder();
				holder.numView = (TextView)convertView.findViewById(R.id.cell_num);
				holder.titleView = (TextView)convertView.findViewById(R.id.cell_title);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder)convertView.getTag();
			}
			Model model = mArrModel.get(pos);
			holder.numView.setText(model.getNum());
			holder.titleView.setText(model.getTitle());
			
			return convertView;
		}
		private class viewHolder {
			TextView numView;
			TextView titleView;
		}
	}
    
	private Context mContext;
	private OnEventTouchListener mEventTouchListener;
	View contentView;
	/**
	 * Starts as null and is filled during init, so its entries come from the resource arrays.
	 */
	public List<Model> mArrModel = null;
	
	public DialogYunShiMenu(Context context,final int dialogId,OnEventTouchListener eventTouchListener) {
		super(context,dialogId);
		mContext = context;
		mEventTouchListener = eventTouchListener;
		init();
	}

	private void init() {
		contentView = getLayoutInflater().inflate(R.layout.layout_dialog_yunshimenu, null);
		
		//占屏幕宽度
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		int screenWidth = mDisplayMetrics.widthPixels;
		int screenHeight = mDisplayMetrics.heightPixels;
		int jigezw = screenWidth <= screenHeight ? screenWidth : screenHeight;
		// getDimension already returns pixels, truncated here by the cast. For example, a shorter
		// side of 1080 px and a margin of 120 px give a width of 960 px.
		int marginRight = (int)this.getContext().getResources().getDimension(R.dimen.ys_dialogmenu_marginright);    
		
		setContentView(contentView, new LinearLayout.LayoutParams(jigezw - marginRight,
				LinearLayout.LayoutParams.MATCH_PARENT));
		Window window = getWindow();
		window.setWindowAnimations(R.style.DialogLeftAnim);
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.LEFT);
	    params.x = 0;
		contentView.setFocusableInTouchMode(true);
		onWindowAttributesChanged(params);
		setCanceledOnTouchOutside(true);
		
		// mArrModel is null when init runs from the constructor, so this block builds the list,
		// the adapter, and the item listener once per dialog.
		if(mArrModel==null) {
			mArrModel = new ArrayList<Model>();
			Resources res = this.getContext().getResources();
			String[] arrNum = res.getStringArray(R.array.ys_nums);
			String[] arrTitle = res.getStringArray(R.array.ys_titles);
			String[] arrPage = res.getStringArray(R.array.ys_pages);
			// arrNum's length drives the loop, so ys_titles and ys_pages need at least that many
			// items, and every ys_pages item must parse as a decimal int.
			for(int i=0;i<arrNum.length;i++) {
				Model md = new Model();
				md.setNum(arrNum[i]);
				md.setTitle(arrTitle[i]);
				md.setPage(Integer.parseInt( arrPage[i]));
				mArrModel.add(md);
			}
			ListView lv = (ListView)contentView.findViewById(R.id.dialog_lv);
			lv.setAdapter(new Adatper());
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int pos,
						long id) {
					// With a null listener a click does nothing, and the dialog stays open.
					if(mEventTouchListener!=null) {
						Model md = mArrModel.get(pos);
						mEventTouchListener.onPage(md.getPage());
						cancel();
					}
					
				}
				
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		cancel();
	}
	
	public void showDialog(String title) {
		show();
	}
	
	public void showDialog(String title,String okTittle) {
		show();
	}
}
