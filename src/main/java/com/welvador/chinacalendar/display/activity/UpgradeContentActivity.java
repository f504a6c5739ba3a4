/*
 * A full-width dialog-style screen that shows the upgrade version name and description stored in
 * the "chinaCalendar" preferences. Either button commits "upgrade_ignore" = true before closing.
 * SettingActivity.onResume reads that flag to switch its upgrade button to install or download
 * mode. The download button also opens UpgradeDownloadActivity, and the back key is swallowed, so
 * leaving requires one of the two buttons.
 */
package com.welvador.chinacalendar.display.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welvador.chinacalendar.R;

public class UpgradeContentActivity extends Activity implements View.OnClickListener {
	final String TAG = "UpgradeContentActivity";
	private Button mIgnoreBtn,mDownloadBtn;
	private TextView mVersionNameTv,mVersionDesTv;
	private SharedPreferences mSpf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_content);
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mSpf = this.getSharedPreferences("chinaCalendar", Context.MODE_PRIVATE);
		buildComponents();
    }
    
    private void buildComponents(){
    	mVersionNameTv = (TextView)this.findViewById(R.id.upgrade_content_versionname_tv);
		mVersionDesTv = (TextView)this.findViewById(R.id.upgrade_content_versiondes_tv);
		mIgnoreBtn = (Button)this.findViewById(R.id.upgrade_content_ignore_btn);
		mDownloadBtn = (Button)this.findViewById(R.id.upgrade_content_download_btn);
		mIgnoreBtn.setOnClickListener(this);
		mDownloadBtn.setOnClickListener(this);
		try{
			// An empty string is shown when no version name has been stored.
			mVersionNameTv.setText(mSpf.getString("upgrade_versionName", ""));
		}catch(Exception e){
		}
		try{
			mVersionDesTv.setText(mSpf.getString("upgrade_des", ""));
		}catch(Exception e){
		}
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		  case R.id.upgrade_content_ignore_btn:
			  afterClick();
			  finish();
			  break;
		  case R.id.upgrade_content_download_btn:
			  // The download screen is started before this one finishes, so the user moves
			  // straight from this prompt into the download.
			  Intent intent = new Intent(this, UpgradeDownloadActivity.class);
			  this.startActivity(intent);
			  afterClick();
			  finish();
			  break;
		}
	}
	
	private void afterClick(){
		mSpf.edit().putBoolean("upgrade_ignore", true).commit();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Consuming back stops the prompt from closing without the flag being written.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
             return true;
         }
         return super.onKeyDown(keyCode, event);
    }
    
    @Override
	public void onResume() {
	    super.onResume();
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
