/*
 * A share screen that shows the text and image passed in the "share_content" and "share_picpath"
 * intent extras and sends them to one of several social platforms. The top-bar share button opens
 * a bottom dialog, built once by buildMenuDialog. Each platform button in that dialog carries an
 * integer tag, which onClick passes to shareByType. shareByType closes the dialog, fills the
 * platform's ShareParams and calls share with shareActionListener. The listener turns success,
 * cancel and error into message codes 0, 1 and 2 for mHandlerShare, which shows the matching
 * toast. A banner ad is added under the content.
 */
package com.welvador.chinacalendar.display.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.umeng.analytics.MobclickAgent;
import com.welvador.chinacalendar.R;
import com.welvador.chinacalendar.utils.CommonUtil;
import com.welvador.chinacalendar.utils.DebugLog;
import com.welvador.chinacalendar.utils.ToastHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 分享界面，支持微信，QQ，QQ空间，新浪微博，腾讯微博
 */
@SuppressLint({"InflateParams", "HandlerLeak"}) 
public class ShareActivity extends Activity implements View.OnClickListener{
	
	final String TAG = "ShareActivity";
	private Dialog mShareDialog;
	// Toggle state for the menu key inside the share dialog. It is cleared whenever the dialog is
	// closed by a key.
	private boolean mShownDialog;
	private EditText mEdtContent;
	private ImageView mImgScan;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		buildComponents();
		showBannerAd();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		   case R.id.sharebtn_weixin_time:
		   case R.id.sharebtn_weixin_session:
		   case R.id.sharebtn_qq:
		   case R.id.sharebtn_qzone:
		   case R.id.sharebtn_sina:
		   case R.id.sharebtn_tqq:
			   // Each platform button's tag in the layout must hold its case number (0 to 5) for
			   // shareByType. A tag that does not parse as an integer throws here.
			   shareByType(Integer.parseInt(v.getTag().toString()));
			   break;
		   case R.id.sharebtn_dismiss:
			   // The dialog always exists by now, because buildComponents creates it before any
			   // listener is attached.
			   mShareDialog.dismiss();
			   break;
			case R.id.topbar_common_share:
				mShareDialog.show();
				break;
			case R.id.topbar_common_back:
				finish();
				break;
		}
	}
	
	private void buildComponents(){
		// Runs first so mShareDialog is non-null before the top-bar share button can be clicked.
		buildMenuDialog();
		TextView tvTitle = (TextView)this.findViewById(R.id.topbar_common_title);
		tvTitle.setText(R.string.menu_share);
		Button btnBack = (Button)this.findViewById(R.id.topbar_common_back);
		btnBack.setOnClickListener(this);
		Button btnShare = (Button)this.findViewById(R.id.topbar_common_share);
		btnShare.setVisibility(View.VISIBLE);
		btnShare.setOnClickListener(this);
		mEdtContent = (EditText) this.findViewById(R.id.share_edt_content);
		mImgScan = (ImageView) this.findViewById(R.id.share_iv_pic);
		// The same extras are read again in shareByType, so the text shown here is for display
		// only. Edits made in this field are not what gets shared.
		String defaultContent = this.getIntent().getStringExtra("share_content");
		mEdtContent.setText(defaultContent);
		Bitmap bmp = CommonUtil.tryGetBitmap(this.getIntent().getStringExtra("share_picpath"),460,640);
		mImgScan.setImageBitmap(bmp);
	}
	
	private void buildMenuDialog(){
		// The null check builds the dialog and wires its buttons only once per activity.
		if(mShareDialog == null){
			mShareDialog = new Dialog(this, R.style.BottomMenuStyle);
			View rootView = this.getLayoutInflater().inflate(R.layout.sharemethods_layout, null);
			((Button)rootView.findViewById(R.id.sharebtn_weixin_time)).setOnClickListener(this);
			((Button)rootView.findViewById(R.id.sharebtn_weixin_session)).setOnClickListener(this);
			((Button)rootView.findViewById(R.id.sharebtn_qq)).setOnClickListener(this);
			((Button)rootView.findViewById(R.id.sharebtn_qzone)).setOnClickListener(this);
			((Button)rootView.findViewById(R.id.sharebtn_sina)).setOnClickListener(this);
			((Button)rootView.findViewById(R.id.sharebtn_tqq)).setOnClickListener(this);
			((Button)rootView.findViewById(R.id.sharebtn_dismiss)).setOnClickListener(this);
			
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int iWidth = dm.widthPixels;
			int iHeight = dm.heightPixels;
			// The dialog width is the shorter screen side, so it matches in both orientations. For
			// example, 1080x1920 and 1920x1080 both give 1080.
			iWidth = iWidth > iHeight ? iHeight : iWidth;
			mShareDialog.setContentView(rootView, new LinearLayout.LayoutParams(iWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
			Window w = mShareDialog.getWindow();
			w.setWindowAnimations(R.style.BottomMenuAnimStyle);
			WindowManager.LayoutParams wl = w.getAttributes();
			wl.x = 0;wl.y = iHeight;
			mShareDialog.onWindowAttributesChanged(wl);
			mShareDialog.setCanceledOnTouchOutside(true);
			// The root view must be focusable in touch mode to receive key events through the
			// listener below.
			rootView.setFocusableInTouchMode(true);
			rootView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// The menu key toggles: the first press is absorbed and the second dismisses.
					// Only its down event counts as a press. Any other key, including back,
					// dismisses and resets the flag. Every key is consumed.
					if (keyCode == KeyEvent.KEYCODE_MENU) {
						if (event.getAction() != KeyEvent.ACTION_DOWN) {
							return true;
						}
						if (!mShownDialog) {
							mShownDialog = true;
						} else {
							mShownDialog = false;
							mShareDialog.dismiss();
						}
						return true;
					} else {
						mShownDialog = false;
						mShareDialog.dismiss();
					}
					return true;
				}
			});
		}
	}
	
	private void shareByType(int type){
		mShareDialog.dismiss();
		String appName = getString(R.string.app_name);
		// These empty defaults are replaced by whatever the intent returns, which can include null
		// when an extra is absent.
		String shareContent = "";
		String shareImagePath = "";
		String shareLink = getString(R.string.app_sharelink);
		try {
			shareContent = this.getIntent().getStringExtra("share_content");
			shareImagePath = this.getIntent().getStringExtra("share_picpath");
		} catch (Exception e) {
		}
		Platform platform;
		switch(type){
		// Both WeChat cases copy the text to the clipboard first. Case 0, the moments feed, uses
		// the text as the title, while case 1, a chat, uses the app name.
		case 0:
			CommonUtil.clipboardCopy(this, shareContent);
			Wechat.ShareParams sp_wxtimeline = new Wechat.ShareParams();
			sp_wxtimeline.setTitle(shareContent);
			sp_wxtimeline.setText(shareContent);
			sp_wxtimeline.setImagePath(shareImagePath);
			sp_wxtimeline.shareType = Platform.SHARE_IMAGE;
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
			platform.setPlatformActionListener(shareActionListener);
			platform.share(sp_wxtimeline);
			break;
		case 1:
			CommonUtil.clipboardCopy(this, shareContent);
			Wechat.ShareParams sp_wxsession = new Wechat.ShareParams();
			sp_wxsession.setTitle(appName);
			sp_wxsession.setText(shareContent);
			sp_wxsession.setImagePath(shareImagePath);
			sp_wxsession.shareType = Platform.SHARE_IMAGE;
			platform = ShareSDK.getPlatform(Wechat.NAME);
			platform.setPlatformActionListener(shareActionListener);
			platform.share(sp_wxsession);
			break;
		// QQ and QZone get the share link as the title's hyperlink and the text unchanged.
		case 2:
			QQ.ShareParams sp_qq = new QQ.ShareParams();
			sp_qq.setTitle(appName);
			sp_qq.setText(shareContent);
			sp_qq.setTitleUrl(shareLink);
			sp_qq.setSite(this.getString(R.string.app_name));
			sp_qq.setImagePath(shareImagePath);
			sp_qq.setShareType(Platform.SHARE_IMAGE);
			platform = ShareSDK.getPlatform(QQ.NAME);
			platform.setPlatformActionListener(shareActionListener);
			platform.share(sp_qq);
			break;
		case 3:
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.setTitle(appName);
			sp.setTitleUrl(shareLink); // 标题的超链接
			sp.setImagePath(shareImagePath);
			sp.setText(shareContent);
			sp.setShareType(Platform.SHARE_IMAGE);
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			qzone.setPlatformActionListener(shareActionListener);
			qzone.share(sp);
			break;
		case 4:
			SinaWeibo.ShareParams sp_sina = new SinaWeibo.ShareParams();
			sp_sina.setTitle(appName);
			// Weibo carries the link inside the text, for example "Hello" becomes "Hello "
			// followed by the link.
			sp_sina.setText(shareContent + " " + shareLink);
			sp_sina.setImagePath(shareImagePath);
			sp_sina.setShareType(Platform.SHARE_IMAGE);
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			platform.setPlatformActionListener(shareActionListener);
			platform.share(sp_sina);
			break;
		case 5:
			// Only the Tencent Weibo case catches exceptions, logging them and skipping the share.
			// In every other case, an exception from the SDK reaches the click handler.
			try{
				TencentWeibo.ShareParams sp_tqq = new TencentWeibo.ShareParams();
				sp_tqq.setTitle(appName);
				sp_tqq.setText(shareContent + " " + shareLink);
				sp_tqq.setTitleUrl(shareLink);
				sp_tqq.setSite(this.getString(R.string.app_name));
				sp_tqq.setImagePath(shareImagePath);
				sp_tqq.setShareType(Platform.SHARE_IMAGE);
				platform = ShareSDK.getPlatform(TencentWeibo.NAME);
				platform.setPlatformActionListener(shareActionListener);
				platform.share(sp_tqq);
			}catch(Exception e){
				DebugLog.e(TAG, "腾讯微博分享失败:"+e.toString());
			}
			break;
		// Any tag outside 0 to 5 shares nothing, but the dialog has already been dismissed.
		default:
			break;
		}
	}

	// Shared by every platform in shareByType. The codes posted here must match the cases in
	// mHandlerShare: 0 for success, 1 for cancel and 2 for error.
	private PlatformActionListener shareActionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			DebugLog.e(TAG, "onError:"+t);
			mHandlerShare.sendEmptyMessage(2);
		}
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			DebugLog.e(TAG, "onComplete");
			mHandlerShare.sendEmptyMessage(0);
		}
		@Override
		public void onCancel(Platform platform, int action) {
			DebugLog.e(TAG, "onCancel");
			mHandlerShare.sendEmptyMessage(1);
		}
	};

	// The no-argument Handler binds to the looper of the thread that creates the activity. That is
	// why the toasts run there and not on whatever thread the share callback uses.
	private Handler mHandlerShare = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastHelper.showToast(ShareActivity.this, R.string.str_sharefrom_result_success,Toast.LENGTH_SHORT);
				break;
			case 1:
				ToastHelper.showToast(ShareActivity.this, R.string.str_sharefrom_result_cancel,Toast.LENGTH_SHORT);
				break;
			case 2:
				ToastHelper.showToast(ShareActivity.this, R.string.str_sharefrom_result_failure,Toast.LENGTH_SHORT);
				break;
			}
		}
	};
	
	private void showBannerAd(){
				// Same ad setup as on the settings screen. The container is shown on onAdSwitch
				// and collapsed when the ad request fails.
				final RelativeLayout mAdLayout = (RelativeLayout) this.findViewById(R.id.layout_ad_contain);
				AdSettings.setKey(new String[] { "baidu", "chinaCalendar" });
				AdView adView = new AdView(this, getString(R.string.baidu_bannerid));
				adView.setListener(new AdViewListener() {

					@Override
					public void onAdSwitch() {
						// 广告轮询打开时，会进入这里
						mAdLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAdShow(JSONObject arg0) {
					}

					@Override
					public void onAdReady(AdView arg0) {
					}

					@Override
					public void onAdFailed(String arg0) {
						// 广告请求失败,可能是无网络或者无广告
						mAdLayout.setVisibility(View.GONE);
					}

					@Override
					public void onAdClick(JSONObject arg0) {
					}

					@Override
					public void onAdClose(JSONObject arg0) {
						Log.w("", "onAdClose");
					}
				});
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mAdLayout.addView(adView, rllp);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Starts analytics page and session tracking, which onPause ends with the same TAG.
	    MobclickAgent.onPageStart(TAG);
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd(TAG);
	    MobclickAgent.onPause(this);
	}
}
