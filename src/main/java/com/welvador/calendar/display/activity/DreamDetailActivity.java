/*
 * Shows one dream entry in a WebView as an HTML template filled with its fields, and lets the user
 * step to the previous or next entry of the list it was given. onCreate calls initView first, then
 * fills mArrDream and mCurrentIndex from the intent extras, then calls prepareData, which reads
 * both. The previous and next buttons change mCurrentIndex and call prepareData again, so the page
 * and both button labels always follow the current index.
 */
package com.welvador.calendar.display.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.module.model.Dream;
import com.welvador.calendar.util.AdViewShownUtils;
import com.welvador.calendar.util.ResUtils;

import java.io.IOException;
import java.util.ArrayList;

public class DreamDetailActivity extends BaseActivity implements View.OnClickListener{

    private static final String DEBUG_TAG = "DreamDetailActivity";
    public static final String INTENT_ARRAY = "intent_array";
    public static final String INTENT_INDEX = "intent_index";
    
    /**
     * Entries the user can step through, in the order given by the intent; filled once in onCreate
     * and only read afterwards.
     */
    private ArrayList<Dream> mArrDream = new ArrayList<Dream>();
    private WebView mWebView;
    /**
     * Index into mArrDream of the entry shown; eventTouch clamps it to 0..size-1.
     */
    private int mCurrentIndex;
    
    private void initView() {
        findViewById(R.id.iv_topbar_left).setOnClickListener(this);
        
        mWebView = (WebView)findViewById(R.id.dreamdetail_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Mobile/13E238");
  
        settings.setJavaScriptEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);      
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("UTF-8") ;    
        settings.setDomStorageEnabled(true);
        
        prepareShareData("#周公解梦#", "解你所梦，更多实用App请访问http://www.calendarapp.example/", "", "http://www.calendarapp.example/");
        
        adView = AdViewShownUtils.showAdViewWithLayout(this, (RelativeLayout)findViewById(R.id.adlayout));
    }
    
    /**
     * Labels each button with the neighbouring entry's title, or str_none at either end, then
     * renders the current entry. Example: with 3 entries and index 0, previous shows str_none and
     * next shows the title of entry 1.
     */
    private void prepareData() {
    	Dream modelDream = mArrDream.get(mCurrentIndex);
    	
    	((Button)findViewById(R.id.dreamdetail_btn_pre)).
    		setText(mCurrentIndex == 0 ? getString(R.string.str_none) : mArrDream.get(mCurrentIndex-1).getChild_title());
    	((Button)findViewById(R.id.dreamdetail_btn_next)).
    		setText(mCurrentIndex == mArrDream.size()-1 ? getString(R.string.str_none) : mArrDream.get(mCurrentIndex+1).getChild_title());
    	
    	// If the raw template cannot be read, this stays empty, the replacements find nothing, and
    	// the WebView loads an empty page.
    	String styleResource = "";
    	try {
    		styleResource = ResUtils.getRawString(this, R.raw.detail_dream);
    	} catch (IOException e) {
    		
    	}
    	// Every occurrence of each placeholder is replaced as plain text, so the template's
    	// placeholder names must match these exactly.
    	String styleData = styleResource
    							.replace("#child_title#", modelDream.getChild_title())
    							.replace("#cat_title#", modelDream.getCat_title())
    							.replace("#content#", modelDream.getChild_content());
    	
    	// Loads the filled template as HTML, with the base URL used to resolve relative references
    	// in it.
    	mWebView.loadDataWithBaseURL("http://www.dailyapp.example", styleData, "text/html", "utf-8", null);
    }
    
    
    public void eventTouch(View view) {
        switch (view.getId()) {
	        case R.id.iv_topbar_left: {
	            finish();
	            break;
	        }
	        case R.id.dreamdetail_btn_pre: {
	        	// At the first entry this keeps index 0 and reloads the same page rather than
	        	// going out of range.
	        	mCurrentIndex = Math.max(0, mCurrentIndex-1);
	        	prepareData();
	        	break;
	        }
	        case R.id.dreamdetail_btn_next: {
	        	// Example: with 5 entries at index 4, the result stays 4.
	        	mCurrentIndex = Math.min(mArrDream.size()-1, mCurrentIndex+1);
	        	prepareData();
	        	break;
	        }
        }
    }
    
    @Override
    public void onClick(View view) {
        eventTouch(view);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dreamdetail);
        
        initView();
        
        mArrDream.clear();
        // Must run before prepareData, which indexes this list; INTENT_INDEX falls back to 0 when
        // absent.
        mArrDream.addAll(this.getIntent().getParcelableArrayListExtra(INTENT_ARRAY));
        mCurrentIndex = this.getIntent().getIntExtra(INTENT_INDEX, 0);
        
        prepareData();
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
    	
    	// Drops images held in the image loader's memory cache, then asks the runtime for a
    	// collection.
    	ImageLoader.getInstance().clearMemoryCache();
    	
    	System.gc();
    }
}
