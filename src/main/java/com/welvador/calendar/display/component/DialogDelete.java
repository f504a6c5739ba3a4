/*
 * Confirmation dialog. The constructor inflates the delete layout, sizes it to the shorter screen
 * side, sets its animation and centre gravity, and routes both buttons to this dialog. showDialog
 * then sets the title, and optionally the confirm label, before showing. Either button click is
 * handed to the caller's listener and then cancels the dialog. The context must be an Activity
 * because init casts it to read the window manager.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvador.calendar.R;

@SuppressLint("InflateParams")
public class DialogDelete extends Dialog implements View.OnClickListener{

	/**
	 * Receives the clicked button view itself, so the caller tells confirm from cancel by
	 * comparing its id.
	 */
	public interface OnEventTouchListener {
		public void onClick(View view);
	}
	
    
	private Context mContext;
	private Button mBtnConfirm;
	private Button mBtnCancel;
	/**
	 * Kept as a field so showDialog can look up the title and confirm views after init has run.
	 */
	View contentView;
	private OnEventTouchListener mEventTouchListener;

	
	public DialogDelete(Context context,final int dialogId,OnEventTouchListener eventTouchListener) {
		super(context,dialogId);
		mContext = context;
		mEventTouchListener = eventTouchListener;
		init();
	}

	private void init() {
		contentView = getLayoutInflater().inflate(R.layout.layout_dialog_delete, null);
		
		//占屏幕宽度
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		int screenWidth = mDisplayMetrics.widthPixels;
		int screenHeight = mDisplayMetrics.heightPixels;
		// The width is the shorter screen side, so the dialog is never wider than that side; e.g.
		// both 1080x1920 and 1920x1080 give 1080.
		int jigezw = screenWidth <= screenHeight ? screenWidth : screenHeight;
		             
		setContentView(contentView, new LinearLayout.LayoutParams(jigezw,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Window window = getWindow();
		window.setWindowAnimations(R.style.DialogDeleteAnim);
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
	    params.x = 0;
		contentView.setFocusableInTouchMode(true);
		// Pushes the edited window params back through the dialog so the zero x offset is applied.
		onWindowAttributesChanged(params);
		setCanceledOnTouchOutside(true);
		mBtnConfirm = (Button) contentView.findViewById(R.id.dialog_confirm);
		mBtnConfirm.setOnClickListener(this);
		mBtnCancel = (Button) contentView.findViewById(R.id.dialog_cancel);
		mBtnCancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The listener runs before cancel, so the dialog is still showing during the callback; the
		// listener passed to the constructor must be non-null.
		mEventTouchListener.onClick(v);
		cancel();
	}
	
	public void showDialog(String title) {
		TextView tvTitle = (TextView)contentView.findViewById(R.id.dialog_title);
		tvTitle.setText(title);
		show();
	}
	
	public void showDialog(String title,String okTittle) {
		TextView tvTitle = (TextView)contentView.findViewById(R.id.dialog_title);
		tvTitle.setText(title);
		
		// The confirm Button is looked up as a TextView, which works because Button extends
		// TextView.
		TextView btnOK = (TextView)contentView.findViewById(R.id.dialog_confirm);
		btnOK.setText(okTittle);
		show();
	}
}
