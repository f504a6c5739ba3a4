/*
 * Menu dialog that turns a press on any of its eight buttons into an integer menu type. init
 * inflates the menu layout, sizes it to the shorter screen side, sets its animation and position,
 * and registers this dialog as the click listener for every button. A click reads the button's tag
 * as an index into MenuTypeArr, passes the resulting type to the caller's listener, and cancels
 * the dialog. The context must be an Activity, because init casts it to read the window manager.
 */
package com.welvador.calendar.display.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.welvador.calendar.R;

@SuppressLint("InflateParams")
public class DialogMainMenu extends Dialog implements View.OnClickListener{
	
	public static final int MenuTypeShare = 0;
	public static final int MenuTypeYueLi = 1;
	public static final int MenuTypeZiXun = 2;
	public static final int MenuTypeDream = 3;
	public static final int MenuTypeHealth = 4;
	public static final int MenuTypeYunShi = 5;
	public static final int MenuTypeSetting = 6;
	public static final int MenuTypeTianQi = 7;
	/**
	 * Index i holds the value i, so looking up a tag here yields the same number as the matching
	 * MenuType constant.
	 */
	public static final int[] MenuTypeArr = {0,1,2,3,4,5,6,7};
	
	public interface OnEventTouchListener {
		public void onClick(int type);
	}
    
	private Context mContext;
	private OnEventTouchListener mEventTouchListener;

	
	public DialogMainMenu(Context context,final int dialogId,OnEventTouchListener eventTouchListener) {
		super(context,dialogId);
		mContext = context;
		mEventTouchListener = eventTouchListener;
		init();
	}

	private void init() {
		View contentView = getLayoutInflater().inflate(R.layout.layout_dialog_mainmenu, null);
		
		//占屏幕宽度
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		int screenWidth = mDisplayMetrics.widthPixels;
		int screenHeight = mDisplayMetrics.heightPixels;
		// The shorter screen side is used as the width in both orientations.
		int jigezw = screenWidth <= screenHeight ? screenWidth : screenHeight;
		             
		setContentView(contentView, new LinearLayout.LayoutParams(jigezw,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Window window = getWindow();
		window.setWindowAnimations(R.style.DialogShareAnim);
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
	    params.x = 0;
	    params.y = screenHeight;
		contentView.setFocusableInTouchMode(true);
		onWindowAttributesChanged(params);
		setCanceledOnTouchOutside(true);
		// Every button shares this dialog as its listener; eventTouch identifies the pressed
		// button by its tag, not by its id.
		contentView.findViewById(R.id.mainmenu_btn_share).setOnClickListener(this);
		contentView.findViewById(R.id.mainmenu_btn_yueli).setOnClickListener(this);
		contentView.findViewById(R.id.mainmenu_btn_zixun).setOnClickListener(this);
		contentView.findViewById(R.id.mainmenu_btn_dream).setOnClickListener(this);
		contentView.findViewById(R.id.mainmenu_btn_health).setOnClickListener(this);
		contentView.findViewById(R.id.mainmenu_btn_yunshi).setOnClickListener(this);
		contentView.findViewById(R.id.mainmenu_btn_setting).setOnClickListener(this);
		contentView.findViewById(R.id.mainmenu_btn_tianqi).setOnClickListener(this);
	}
	
	/**
	 * Each button's tag must be a decimal string from 0 to 7. For example, tag "3" parses to 3,
	 * and MenuTypeArr[3] is 3, which is MenuTypeDream. That value goes to the listener and the
	 * dialog is cancelled. A missing tag throws NullPointerException, a non-numeric one
	 * NumberFormatException, and one outside 0..7 ArrayIndexOutOfBoundsException.
	 */
	public void eventTouch(View view) {
			
		int index = Integer.parseInt(view.getTag().toString());
		mEventTouchListener.onClick(DialogMainMenu.MenuTypeArr[index]);
		cancel();
	}
	
	@Override
	public void onClick(View v) {
		eventTouch(v);
	}
}
