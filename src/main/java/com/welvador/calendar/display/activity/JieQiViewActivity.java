/*
 * Shows a poster image loaded from the "url" extra under the "title" extra, and shares a snapshot
 * of its scroll view as an image file. Setup schedules a first snapshot into mFilePath after 200
 * ms. Each tap on the right top-bar icon takes a fresh snapshot, overwrites mFilePath and opens
 * the share dialog. The back icon stays hidden until the image has loaded.
 */
package com.welvador.calendar.display.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.util.CommonUtils;
import com.welvador.calendar.util.DebugUtils;
import com.welvador.calendar.util.HandlerUtils;
import com.welvador.calendar.util.ShareSNSDialog;
import com.welvador.calendar.util.ShareTools;
import com.welvador.calendar.util.ToastUtils;
import com.welvador.calendar.widget.CustomTopBar;

import java.io.File;
import java.util.ArrayList;

public class JieQiViewActivity extends BaseActivity implements View.OnClickListener {

	public static final String	TAG				= "JieQiViewActivity";

	/**
	 * 上次分享的图片的存放路径
	 */
	private String				mFilePath;

	/**
	 * 分享到各渠道的对话框
	 */
	private ShareSNSDialog		mShareSNSDialog;

	/**
	 * 生成分享图片，并显示分享对话框，以便分享出去。
	 */
	private void eventShare() {
		/**
		 * 生成新的图片、并记录。
		 */
		Bitmap bitmap = CommonUtils.getBitmapByView((ScrollView) findViewById(R.id.jieqilayout_scrollview));
		mFilePath = CommonUtils.savePic(bitmap);

		// A null path from savePic means no file was saved, and then no dialog is shown.
		if (mFilePath != null) {

			// A new listener is built on every share, but only the first one reaches the dialog,
			// since the dialog is created once. It still serves later shares because it reads
			// mFilePath when tapped rather than when built.
			ShareSNSDialog.OnEventTouchListener EVENT_TOUCH_LISTENER = new ShareSNSDialog.OnEventTouchListener() {

				@Override
				public void clickView(int position, String pkg, String clsName) {
					ArrayList<Uri> uriList = new ArrayList<Uri>();
					uriList.add(Uri.fromFile(new File(mFilePath)));

					// The "more" choice opens a general share intent with no install check; the
					// other choices need their package installed, or a toast is shown.
					if (ShareSNSDialog.SHARETYPE_MORE == position) {

						startActivity(ShareTools.getImagesTextShareIntentAll(mFilePath, "#老黄历#"));

					} else if (ShareTools.checkInstallation(JieQiViewActivity.this, pkg)) {
						// Only these five positions start a targeted share; any other position
						// with an installed package does nothing.
						switch (position) {
						case ShareSNSDialog.SHARETYPE_WXTIMELINE:
						case ShareSNSDialog.SHARETYPE_WXSESSION:
						case ShareSNSDialog.SHARETYPE_SINAWEIBO:
						case ShareSNSDialog.SHARETYPE_QQ:
						case ShareSNSDialog.SHARETYPE_QQZONE:
							startActivity(ShareTools.getImagesTextShareIntent(pkg, clsName, uriList, "#老黄历#"));
							break;

						default:
							break;
						}
					} else {
						ToastUtils.showToast(JieQiViewActivity.this, R.string.share_sns_not_install, Toast.LENGTH_SHORT);
					}
				}
			};

			/**
			 * 只初始化一次。
			 */
			if (mShareSNSDialog == null)
				mShareSNSDialog = new ShareSNSDialog(this, R.style.DialogShareStyle, EVENT_TOUCH_LISTENER);

			mShareSNSDialog.show();
		}

	}

	private void initView() {
		// The back icon is hidden but already has its listener; it becomes visible only in
		// onLoadingComplete, so it stays hidden if there is no url or the load never completes.
		findViewById(R.id.iv_topbar_left).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_topbar_left).setOnClickListener(this);
		findViewById(R.id.iv_topbar_right).setOnClickListener(this);

		if (getIntent().getStringExtra("url") != null) {
			ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), (ImageView) findViewById(R.id.jieqilayout_iv), new ImageLoadingListener() {

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The QR code view is revealed together with the back icon, only once the
					// image has loaded.
					findViewById(R.id.jieqilayout_qrcode).setVisibility(View.VISIBLE);
					findViewById(R.id.iv_topbar_left).setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
			});
		}

		if (getIntent().getStringExtra("title") != null) {
			((CustomTopBar) findViewById(R.id.jieqilayout_topbar)).setCenterTitle(getIntent().getStringExtra("title"));
		}

		/**
		 * 初始化 分享的图片。
		 */
		HandlerUtils.postDelayed(new Runnable() {

			@Override
			public void run() {
				// This early snapshot can be taken before the image has loaded; eventShare does
				// not depend on it, since it saves a new one before sharing.
				Bitmap bitmap = CommonUtils.getBitmapByView((ScrollView) findViewById(R.id.jieqilayout_scrollview));
				mFilePath = CommonUtils.savePic(bitmap);
				DebugUtils.e(" SharePic[Path] " + mFilePath);
			}
		}, 200);
	}

	public void eventTouch(View view) {
		switch (view.getId()) {
		case R.id.iv_topbar_left:
			finish();
			break;

		case R.id.iv_topbar_right:
			eventShare();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		eventTouch(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jieqi_view);

		initView();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
