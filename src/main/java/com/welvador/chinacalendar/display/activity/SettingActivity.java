/*
 * A settings screen that keeps four on/off options in the "chinaCalendar" shared preferences and
 * offers an app upgrade button. onCreate opens the preferences before buildComponents, because
 * buildComponents reads the stored states, which default to true, into the check boxes and the
 * push switch. Each later toggle is committed at once, and the push switch also adds or removes
 * the daily push through EverydayPushUtil. onResume reads the "upgrade_ignore" flag, which
 * UpgradeContentActivity sets. Once that flag is set, the upgrade button installs or downloads the
 * package instead of running a fresh UpgradeTask check.
 */
package com.welvador.chinacalendar.display.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.umeng.analytics.MobclickAgent;
import com.welvador.chinacalendar.R;
import com.welvador.chinacalendar.display.widget.CustomSwitch;
import com.welvador.chinacalendar.utils.CommonUtil;
import com.welvador.chinacalendar.utils.UpgradeTask;
import com.welvador.chinacalendar.utils.push.EverydayPushUtil;

import java.io.File;

import org.json.JSONObject;

public class SettingActivity extends Activity
  implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, CustomSwitch.OnChangedListener {
	final String TAG = "SettingActivity";
	private SharedPreferences mSpf;
	private CheckBox mCbxGjjr,mCbxCtjr,mCbxJq;
	private CustomSwitch mSwitchPush;
	private Button mUpgradeBtn;
	/**
	 * Only ever set to true, in onResume, so once the upgrade has been offered the button stays in
	 * install or download mode for the life of this activity.
	 */
	private boolean mUpgradeDownload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mSpf = this.getSharedPreferences("chinaCalendar", Context.MODE_PRIVATE);
		buildComponents();
		showBannerAd();
	}

	

	@Override
	protected void onActivityResult(int requestCode,  int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK opens the package installer on the file at
        // CommonUtil.getUpgradePath. Other codes and results are ignored.
        switch(requestCode){
			case 2:
				if(resultCode == RESULT_OK) {
					Intent promptInstall = new Intent();
	                promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                promptInstall.setAction(android.content.Intent.ACTION_VIEW);
	                promptInstall.setDataAndType(Uri.fromFile(new File(CommonUtil.getUpgradePath(SettingActivity.this))), "application/vnd.android.package-archive");
	                startActivity(promptInstall);
				}
				break;
        }
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		    case R.id.topbar_common_back:
			    finish();
			    break;
		    case R.id.setting_btn_update:
		    	// In install mode, an APK already at the upgrade path goes straight to the
		    	// installer. If the file is missing, UpgradeDownloadActivity is opened to fetch
		    	// it.
		    	if(mUpgradeDownload){
		    		String downloadPath = CommonUtil.getUpgradePath(this);
		    		File apkFile = new File(downloadPath);
		    		if(apkFile.exists()){
			    		Intent promptInstall = new Intent();
		                promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                promptInstall.setAction(android.content.Intent.ACTION_VIEW);
		                promptInstall.setDataAndType(Uri.fromFile(new File(downloadPath)), "application/vnd.android.package-archive");
		                startActivity(promptInstall);
		    		}else{
		                Intent intent = new Intent(this, UpgradeDownloadActivity.class);
		                startActivity(intent);
		    		}
		    	}else{
		    		// The task is built and not kept, so whatever it does has to start from its
		    		// constructor. The false argument is passed as-is.
		    		new UpgradeTask(SettingActivity.this, false);
		    	}
		    	break;
	    }
    }

	
	private void buildComponents(){
		TextView tvTitle = (TextView)this.findViewById(R.id.topbar_common_title);
		tvTitle.setText(R.string.menu_setting);
		Button btnBack = (Button)this.findViewById(R.id.topbar_common_back);
		btnBack.setOnClickListener(this);
		mUpgradeBtn = (Button)this.findViewById(R.id.setting_btn_update);
		mUpgradeBtn.setOnClickListener(this);
		mCbxGjjr = (CheckBox) this.findViewById(R.id.setting_cbx0);
		mCbxCtjr = (CheckBox) this.findViewById(R.id.setting_cbx1);
		mCbxJq = (CheckBox) this.findViewById(R.id.setting_cbx2);
		mSwitchPush = (CustomSwitch) this.findViewById(R.id.setting_switch);
		// Listeners are attached before the stored states are applied. A setChecked below that
		// changes a CheckBox's state therefore fires onCheckedChanged, which only writes the same
		// value back.
		mCbxGjjr.setOnCheckedChangeListener(this);
		mCbxCtjr.setOnCheckedChangeListener(this);
		mCbxJq.setOnCheckedChangeListener(this);
		mSwitchPush.setOnChangedListener(this);
		boolean gjjr = mSpf.getBoolean("gjjieri", true);
		boolean ctjr = mSpf.getBoolean("ctjieri", true);
		boolean solar = mSpf.getBoolean("solar", true);
		boolean push = mSpf.getBoolean("push", true);
		mCbxGjjr.setChecked(gjjr);
		mCbxCtjr.setChecked(ctjr);
		mCbxJq.setChecked(solar);
		mSwitchPush.setChecked(push);
	}



	@Override
	public void OnChanged(CustomSwitch wiperSwitch, boolean checkState) {
		switch(wiperSwitch.getId()){
			case R.id.setting_switch:
				// The choice is committed before the push is added or removed, so the stored flag
				// matches the request even if that call throws.
				mSpf.edit().putBoolean("push", checkState).commit();
				if(checkState){
					EverydayPushUtil.addPush(this);
				}else{
					EverydayPushUtil.removePush(this);
				}
				break;
		}
		
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each check box maps to its own preference key, for example unchecking setting_cbx2
		// commits "solar" = false. An id not listed falls back to "gjjieri".
		String spName = "gjjieri";
		switch(buttonView.getId()){
		   case R.id.setting_cbx0:
			   spName = "gjjieri";
			   break;
		   case R.id.setting_cbx1:
			   spName = "ctjieri";
			   break;
		   case R.id.setting_cbx2:
			   spName = "solar";
			   break;
		}
		mSpf.edit().putBoolean(spName, isChecked).commit();
	}
	
	private void showBannerAd(){
		// Declared final so the ad listener below can show or hide this container. It becomes
		// visible on onAdSwitch and is collapsed with GONE on onAdFailed.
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
		// The ad view fills the container and is pinned to its bottom edge.
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mAdLayout.addView(adView, rllp);
	}
	

	
	 @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        boolean ignore_upgrade = mSpf.getBoolean("upgrade_ignore", false);
        if(ignore_upgrade) {
        	mUpgradeDownload = true;
        	// The label is the "update to latest" text followed by the stored version name. If no
        	// version name was stored, the label alone is shown.
        	mUpgradeBtn.setText(getString(R.string.updateto_latest) + mSpf.getString("upgrade_versionName", ""));
        }
	 }
	 
	 @Override
	protected void onPause() {
	  super.onPause();
	  // Ends the analytics page and session opened in onResume, using the same TAG.
	  MobclickAgent.onPageEnd(TAG);
      MobclickAgent.onPause(this);
	 }
}
