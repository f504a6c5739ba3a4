/*
 * Base screen for the app's activities, combining a share dialog, a night-mode switch and ad
 * teardown. onCreate builds a DialogShare whose button clicks, like this activity's own clicks, go
 * through onEventTouch; share buttons turn their view tag into a share type and call shareByType.
 * shareByType builds platform parameters from the fields set by prepareShareData and hands them to
 * ShareSDK. Result callbacks come back as message codes to a Handler that shows toasts. onResume
 * applies the stored night flag and registers the night-mode receiver once, and onDestroy
 * unregisters it and destroys any ad view a subclass stored in adView.
 */
package com.welvador.calendar.display.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mobads.AdView;
import com.welvador.calendar.R;
import com.welvador.calendar.display.component.DialogShare;
import com.welvador.calendar.util.BrightnessUtils;
import com.welvador.calendar.util.PreferenceUtis;
import com.welvador.calendar.util.StringUtils;
import com.welvador.calendar.util.ToastUtils;

import java.util.HashMap;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Created in onCreate, so showShareDialog, doShareByType and onEventTouch must not run before
	 * onCreate.
	 */
	private DialogShare mDialogShareMethod;

	/**
	 * Declared as Object because it may hold either of two ad view classes; subclasses assign it,
	 * and onDestroy casts it according to the adview_shownmark resource.
	 */
	protected Object adView = null;

	/**
	 * Stays null until the first onResume; the null check there keeps the receiver from being
	 * registered again on later resumes.
	 */
	protected NightMobeReceiver nightModeReceiver;

	/**
	 * Preference key read as a Boolean in onResume; a true value turns night mode on, while false
	 * leaves the brightness alone.
	 */
	public static final String SHAREPREF_VALUE = "share_value";
	public static final String RECEIVE_SETNIGHTMODE = "receive_set_night_mode";
	public static final String INTENT_SETNIGHTMODE = "intent_set_night_mode";
	public static final String INTENT_SETNIGHTMODE_VALUE = "intent_set_night_mode_value";

	/**
	 * Receives broadcasts with the RECEIVE_SETNIGHTMODE action while the activity is alive, from
	 * the first onResume until onDestroy.
	 */
	private class NightMobeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only when the flag extra is true; the value extra then picks on or off, and a
			// missing value defaults to false, turning night mode off.
			if (intent.getBooleanExtra(INTENT_SETNIGHTMODE, false)) {
				boolean night = intent.getBooleanExtra(
						INTENT_SETNIGHTMODE_VALUE, false);
				BrightnessUtils.setNight(BaseActivity.this, night);
			}
		}
	}

	/* 分享 */
	private int shareType = 0;
	/**
	 * Empty defaults mean that sharing before prepareShareData sends empty text and links rather
	 * than nulls.
	 */
	private String shareTitle = "";
	private String shareText = "";
	private String sharePicPath = "";
	private String shareLink = "";

	@Override
	public void onClick(View v) {
		// Subclasses that override onClick replace this routing, so their own views no longer
		// reach the share handling.
		onEventTouch(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog forwards its button clicks to the same onEventTouch, so the dialog buttons
		// and the activity's views share one dispatch.
		mDialogShareMethod = new DialogShare(this, R.style.DialogShareStyle,
				new DialogShare.OnEventTouchListener() {

					@Override
					public void onClick(View v) {
						BaseActivity.this.onEventTouch(v);
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (nightModeReceiver != null) {
			// Paired with the registration in onResume; clearing the field avoids a second
			// unregister.
			unregisterReceiver(nightModeReceiver);
			nightModeReceiver = null;
		}
		if (adView != null) {
			// The resource is parsed as an int: 1 destroys a Baidu AdView and 2 a Google AdView,
			// and any other value skips the destroy.
			int type = Integer.parseInt(getString(R.string.adview_shownmark));
			if (type == 1) {
				((AdView) adView).destroy();
			} else if (type == 2) {
				((com.google.android.gms.ads.AdView) adView).destroy();
			}
		}
	}

	public void onEventTouch(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_right:
			// 分享
			mDialogShareMethod.show();
			break;

		case R.id.btn_share_cancel:
			mDialogShareMethod.dismiss();
			break;

		case R.id.btn_share_0:
		case R.id.btn_share_1:
		case R.id.btn_share_2:
		case R.id.btn_share_3:
		case R.id.btn_share_4:
		case R.id.btn_share_5:
		case R.id.btn_share_6:
		case R.id.btn_share_7:
			// Each share button must carry a tag whose text is a number matching one of the
			// DialogShare share-type constants.
			shareType = Integer.parseInt(v.getTag().toString());
			shareByType();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The preference is read with a default of false, so a missing key leaves night mode off.
		Boolean night = (Boolean) PreferenceUtis.getParam(this, SHAREPREF_VALUE, false);
		if(night) {
			BrightnessUtils.setNight(this, true);
		}

		if (nightModeReceiver == null) {
			IntentFilter filter = new IntentFilter(RECEIVE_SETNIGHTMODE);

			nightModeReceiver = new NightMobeReceiver();
			registerReceiver(nightModeReceiver, filter);
		}
	}

	/* ************** 分享 START ************** */

	public void prepareShareData(String shareTitle, String shareText,
			String sharePicPath, String shareLink) {
		// Stored for the next shareByType call, so this must run before the dialog is shown or
		// doShareByType is called.
		this.shareTitle = shareTitle;
		this.shareText = shareText;
		this.sharePicPath = sharePicPath;
		this.shareLink = shareLink;
	}

	public void showShareDialog() {
		mDialogShareMethod.show();
	}

	/**
	 * Shares without going through the dialog; a type that matches no case only dismisses the
	 * dialog.
	 */
	public void doShareByType(int type) {
		this.shareType = type;
		shareByType();
	}

	/** 根据类型分享 **/
	boolean showShareResult;

	/**
	 * showShareResult is set here before each platform call, so the Handler can decide whether a
	 * completed share shows a success toast.
	 */
	private void shareByType() {
		// Dismissed first, so the dialog also closes for the copy case and for unknown types.
		mDialogShareMethod.dismiss();

		switch (shareType) {
		case DialogShare.ShareTypeWeixiTimeline:
			// 微信朋友圈
			showShareResult = true;
			// The moments share uses shareText for both title and text, while the friend share
			// below uses shareTitle as its title.
			Wechat.ShareParams wechatParams = new Wechat.ShareParams();
			wechatParams.setTitle(shareText);
			wechatParams.setText(shareText);
			wechatParams.setImageUrl(sharePicPath);
			wechatParams.setUrl(shareLink);
			wechatParams.setTitleUrl(shareLink);
			// Sent as a web page, so the URL, title and image fields above form the shared card.
			wechatParams.shareType = Platform.SHARE_WEBPAGE;
			Platform wcfcatmoments = ShareSDK.getPlatform(WechatMoments.NAME);
			wcfcatmoments.setPlatformActionListener(shareActionListener);
			wcfcatmoments.share(wechatParams);
			break;
		case DialogShare.ShareTypeWeixiSession:
			// 微信好友
			showShareResult = true;
			Wechat.ShareParams wechatfriendParams = new Wechat.ShareParams();
			wechatfriendParams.setTitle(shareTitle);
			wechatfriendParams.setText(shareText);
			wechatfriendParams.setImageUrl(sharePicPath);
			wechatfriendParams.setUrl(shareLink);
			wechatfriendParams.setTitleUrl(shareLink);
			wechatfriendParams.shareType = Platform.SHARE_WEBPAGE;
			Platform wcfcat = ShareSDK.getPlatform(Wechat.NAME);
			wcfcat.setPlatformActionListener(shareActionListener);
			wcfcat.share(wechatfriendParams);
			break;
		case DialogShare.ShareTypeQQSpace:
			// QQ空间
			showShareResult = true;
			QZone.ShareParams qzone = new QZone.ShareParams();
			qzone.setTitle(shareTitle);
			qzone.setTitleUrl(shareLink); // 标题的超链接
			qzone.setUrl(shareLink);
			qzone.setImageUrl(sharePicPath);
			qzone.setText(shareText);
			qzone.setShareType(Platform.SHARE_WEBPAGE);
			Platform q = ShareSDK.getPlatform(QZone.NAME);
			q.setPlatformActionListener(shareActionListener);
			q.share(qzone);
			break;
		case DialogShare.ShareTypeQQ:
			// QQ
			showShareResult = true;
			QQ.ShareParams q1 = new QQ.ShareParams();
			q1.setTitle(shareTitle);
			q1.setText(shareText);
			q1.setUrl(shareLink);
			q1.setTitleUrl(shareLink); // 标题的超链接
			q1.setSite(getString(R.string.app_name));
			q1.setImageUrl(sharePicPath);
			q1.setShareType(Platform.SHARE_WEBPAGE);
			Platform qplatform = ShareSDK.getPlatform(QQ.NAME);
			qplatform.setPlatformActionListener(shareActionListener);
			qplatform.share(q1);
			break;
		case DialogShare.ShareTypeSinaWeibo:
			// 新浪微博
			showShareResult = true;
			SinaWeibo.ShareParams sinaW = new SinaWeibo.ShareParams();
			sinaW.setTitle(shareTitle);
			// The link is appended to the text because this share is sent as an image and sets no
			// URL field.
			sinaW.setText(shareText + " " + shareLink);
			sinaW.setImageUrl(sharePicPath);
			sinaW.setShareType(Platform.SHARE_IMAGE);
			Platform sinaplatform = ShareSDK.getPlatform(SinaWeibo.NAME);
			sinaplatform.setPlatformActionListener(shareActionListener);
			sinaplatform.share(sinaW);
			break;
		case DialogShare.ShareTypeEmail:
			// 邮件
			showShareResult = false;
			// Email and SMS clear showShareResult, so a completed send shows no success toast, but
			// cancel and failure toasts still appear.
			Email.ShareParams emailMsg = new Email.ShareParams();
			// The title joins the share_from string and the app name with nothing between them.
			emailMsg.setTitle(String.format("%s%s", getString(R.string.share_from), getString(R.string.app_name)));
			emailMsg.setText(shareTitle + " " + shareLink);
			emailMsg.setImageUrl(sharePicPath);
			emailMsg.setShareType(Platform.SHARE_IMAGE);
			Platform emailplatform = ShareSDK.getPlatform(Email.NAME);
			emailplatform.setPlatformActionListener(shareActionListener);
			emailplatform.share(emailMsg);
			break;
		case DialogShare.ShareTypeSms:
			// 短信
			showShareResult = false;
			ShortMessage.ShareParams sendMsg = new ShortMessage.ShareParams();
			sendMsg.setTitle(String.format("%s%s", getString(R.string.share_from), getString(R.string.app_name)));
			sendMsg.setText(shareTitle + " " + shareLink);
			sendMsg.setImageUrl(sharePicPath);
			sendMsg.setShareType(Platform.SHARE_IMAGE);
			Platform plat = ShareSDK.getPlatform(ShortMessage.NAME);
			plat.setPlatformActionListener(shareActionListener);
			plat.share(sendMsg);
			break;
		// Copying the link registers no listener, so no result toast follows.
		case DialogShare.ShareTypeCopy:
			// 复制链接
			StringUtils.copyString(this, shareLink);
			break;
		}
	}

	/**
	 * Every callback is reduced to a code for mHandlerShare: 0 for complete, 1 for cancel and 2
	 * for error; the toasts are then shown by the Handler.
	 */
	private PlatformActionListener shareActionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			mHandlerShare.sendEmptyMessage(2);
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> result) {
			mHandlerShare.sendEmptyMessage(0);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			mHandlerShare.sendEmptyMessage(1);
		}
	};

	/**
	 * Created with the activity, so the Handler is bound to the looper of the thread that builds
	 * the activity and shows the toasts there.
	 */
	private Handler mHandlerShare = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A success toast appears only if the last shareByType call set showShareResult.
			case 0:
				// 分享完成
				if (showShareResult) {
					ToastUtils.showToast(BaseActivity.this,
							R.string.share_result_success, Toast.LENGTH_SHORT);
				}
				break;
			case 1:
				// 分享被取消
				ToastUtils.showToast(BaseActivity.this,
						R.string.share_result_cancel, Toast.LENGTH_SHORT);
				break;
			case 2:
				// 分享失败
				ToastUtils.showToast(BaseActivity.this,
						R.string.share_result_failed, Toast.LENGTH_SHORT);
				break;
			}
		}
	};
	/* ************** 分享 END ****************** */
}
