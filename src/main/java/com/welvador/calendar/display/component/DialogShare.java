/*
 * Share-target picker. init inflates the share layout at the width of the shorter screen side,
 * sets its animation and position, and sends nine buttons (eight targets plus a cancel button) to
 * this dialog's onClick. Each click passes the raw view to the caller's listener and then cancels
 * the dialog, so the caller decides by view id which target, if any, was chosen. The ShareType
 * constants give the eight targets the numbers 0 to 7. The context must be an Activity, because
 * init casts it to read the window manager.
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
public class DialogShare extends Dialog implements View.OnClickListener{
	
	public static final int ShareTypeWeixiTimeline = 0;//朋友圈
	public static final int ShareTypeWeixiSession = 1;//微信好友
	public static final int ShareTypeQQSpace = 2;//QQ空间
	public static final int ShareTypeQQ = 3;//QQ好友
	public static final int ShareTypeSinaWeibo = 4;//新浪微博
	public static final int ShareTypeEmail = 5;//邮件
	public static final int ShareTypeSms = 6;//短信
	public static final int ShareTypeCopy = 7;//复制
	
	/**
	 * Receives the clicked view, including the cancel button, so the listener is also called when
	 * the user closes the dialog with that button.
	 */
	public interface OnEventTouchListener {
		public void onClick(View view);
	}
    
	private Context mContext;
	private OnEventTouchListener mEventTouchListener;

	
	public DialogShare(Context context, int dialogId, OnEventTouchListener eventTouchListener) {
		super(context,dialogId);
		mContext = context;
		mEventTouchListener = eventTouchListener;
		init();
	}

	private void init() {
		View contentView = getLayoutInflater().inflate(R.layout.layout_dialog_share, null);
		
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
		
		contentView.findViewById(R.id.btn_share_0).setOnClickListener(this);
		contentView.findViewById(R.id.btn_share_1).setOnClickListener(this);
		contentView.findViewById(R.id.btn_share_2).setOnClickListener(this);
		contentView.findViewById(R.id.btn_share_3).setOnClickListener(this);
		contentView.findViewById(R.id.btn_share_4).setOnClickListener(this);
		contentView.findViewById(R.id.btn_share_5).setOnClickListener(this);
		contentView.findViewById(R.id.btn_share_6).setOnClickListener(this);
		contentView.findViewById(R.id.btn_share_7).setOnClickListener(this);
		// The cancel button goes through the same onClick, so it reaches the listener before the
		// dialog closes.
		contentView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The listener runs first, then cancel. A touch outside the dialog cancels it through
		// setCanceledOnTouchOutside without reaching this method, so the listener is not called
		// then.
		mEventTouchListener.onClick(v);
		cancel();
	}
}
