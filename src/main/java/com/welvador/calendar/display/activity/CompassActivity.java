/*
 * Compass screen that rotates a dial and a pointer from the orientation sensor's azimuth and shows
 * the heading as text and as a pair of compass signs. onResume registers for sensor updates, and
 * onPause and onStop unregister. Each update animates the dial and calls handleDegree, which
 * rounds the heading, re-aligns the five deity rings and updates the two labels. The rings take
 * their direction names from the "array" intent extra, matched by position to mArrTemp. The radio
 * group picks which ring is highlighted and which text is shown below.
 */
package com.welvador.calendar.display.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.util.AdViewShownUtils;
import com.welvador.calendar.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 指南针界面
 * 
 */
public class CompassActivity extends BaseActivity implements SensorEventListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	final String tag = "CompassActivity";

	private ImageView mIvCompassPointer;// 指南针指针
	private ImageView mIvCompassBg;// 指南针背景

	SensorManager sensorManager;// 传感器管理器
	/**
	 * Holds the negated heading of the last update, which becomes the start angle of the next dial
	 * animation.
	 */
	float lastAzimuth = 0.0f;
	/**
	 * Has 36 entries: 24 signs, one per 15 degrees, followed by the first 12 again, so index + 12
	 * never goes past the end for index 0 to 23.
	 */
	private final String[] FANGWEI = { "子", "癸", "丑", "艮", "寅", "甲", "卯", "乙", "辰", "巽", "巳", "丙", "午", "丁",
			"未", "坤", "申", "庚", "酉", "辛", "戌", "乾", "亥", "壬", "子", "癸", "丑", "艮", "寅", "甲", "卯", "乙",
			"辰", "巽", "巳", "丙" };
	private TextView mTvFangXiang;
	private TextView mTvFangWei;
	/**
	 * Direction names from the "array" intent extra, one per deity and in the same order as
	 * mArrTemp; when it is null, no ring is aligned and no direction text is shown.
	 */
	private String[] mArrCompass;
	/**
	 * Names and descriptions are parallel arrays indexed 0 to 4, matching the radio-button mapping
	 * in onCheckedChanged.
	 */
	private String[] mArrTemp = { "财神", "喜神", "福神", "阳贵神", "阴贵神" };

	private String[] mArrTempDesc = {
			"财神主管神明，在财神方位打牌、打麻将、工商开门、祭拜、求财的人能增强财运。",
			"喜神所在的方位有利于增强人的感情运势，对于谈恋爱、找桃花运、表白的人有较大作用。",
			"福神象征多福避难、吉星高照、福大财多、寿命长，福神方位可增添福气、财运、寿元。",
			"需要寻找帮助或求人帮忙办事的时候贵神方位能容易找到相助的贵人，阳贵神在白天起作用。",
			"需要寻找帮助或求人帮忙办事的时候贵神方位能容易找到相助的贵人，阴贵神在晚上起作用。" };
	
	/**
	 * Filled in onCreate in the same order as mArrTemp, so an index selects the same deity in
	 * every list.
	 */
	private List<RelativeLayout> mArrCirclelayout = new ArrayList<RelativeLayout>();
	private List<TextView> mArrCircleTv = new ArrayList<TextView>();

	/**
	 * Shows the chosen deity's name and direction in the first bottom text and its description in
	 * the second; index must be 0 to 4.
	 */
	private void eventSelectedRbtn(int index) {
		TextView tv = (TextView)findViewById(R.id.tv_compass_bottom_fangwei0);
		tv.setText(String.format("%s方位：%s", mArrTemp[index], mArrCompass == null ? "" : mArrCompass[index]));
		tv = (TextView)findViewById(R.id.tv_compass_bottom_fangwei1);
		tv.setText(mArrTempDesc[index]);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void handleDegree(float degree) {
		// Rounds to one decimal place, for example 123.456 becomes 1234.56, which rounds to 1235
		// and gives 123.5.
		float realDegree = Math.round(degree * 10) / 10.0f;

		if (mArrCompass != null) {
			// Pairs each direction name with the ring at the same position, so the extra must not
			// hold more names than there are rings.
			for(int i = 0; i < mArrCompass.length; i ++) {
				resetCircleRotation(mArrCirclelayout.get(i), mArrCompass[i], realDegree);
			}
		}
		String fangXiang;
		// Eight 45-degree sectors centred on the cardinal and intercardinal points; exact
		// boundaries such as 22.5 fall into the cardinal sectors.
		if (((realDegree >= 337.5) && (realDegree <= 360))
				|| ((realDegree >= 0) && (realDegree <= 22.5)))
			fangXiang = "正北";
		else if ((realDegree > 22.5) && (realDegree < 67.5))
			fangXiang = "东北";
		else if ((realDegree >= 67.5) && (realDegree <= 112.5))
			fangXiang = "正东";
		else if ((realDegree > 112.5) && (realDegree < 157.5))
			fangXiang = "东南";
		else if ((realDegree >= 157.5) && (realDegree <= 202.5))
			fangXiang = "正南";
		else if ((realDegree > 202.5) && (realDegree < 247.5))
			fangXiang = "西南";
		else if ((realDegree >= 247.5) && (realDegree <= 292.5))
			fangXiang = "正西";
		else {
			fangXiang = "西北";
		}
		mTvFangXiang.setText(String.format("%s %.1f°", fangXiang, realDegree));

		int index = -1;
		// Readings from 352.5 to 360 wrap to index 0; otherwise the index is floor((d + 7.5) /
		// 15), so 90 degrees gives 97.5 / 15 = 6.5, which floors to 6.
		if (((realDegree >= 352.5) && (realDegree <= 360))
				|| ((realDegree >= 0) && (realDegree <= 7.5)))
			index = 0;
		else
			index = (int) Math.floor((realDegree + 7.5) / 15.0D);

		// The first sign is 12 steps, or 180 degrees, from the second, for example indices 18 and
		// 6 at a heading of 90.
		mTvFangWei.setText(String.format("坐%s向%s", FANGWEI[(index + 12)], FANGWEI[index]));
	}

	/**
	 * Rotates a ring to its named direction minus the heading, for example east-south at a heading
	 * of 100 gives 35 degrees; any unmatched name is treated as 315 degrees.
	 */
	private void resetCircleRotation(RelativeLayout layout, String degree, float realDegree) {
		if (StringUtils.equals(degree, "正北"))
			layout.setRotation(0 - realDegree);
		else if (StringUtils.equals(degree, "东北"))
			layout.setRotation(45 - realDegree);
		else if (StringUtils.equals(degree, "正东"))
			layout.setRotation(90 - realDegree);
		else if (StringUtils.equals(degree, "东南"))
			layout.setRotation(135 - realDegree);
		else if (StringUtils.equals(degree, "正南"))
			layout.setRotation(180 - realDegree);
		else if (StringUtils.equals(degree, "西南"))
			layout.setRotation(225 - realDegree);
		else if (StringUtils.equals(degree, "正西"))
			layout.setRotation(270 - realDegree);
		else {
			layout.setRotation(315 - realDegree);
		}
	}

	public void eventTouch(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_left:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		eventTouch(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before the findViewById calls below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compass);

		// 获取传感器管理器
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		findViewById(R.id.iv_topbar_left).setOnClickListener(this);
		mIvCompassPointer = (ImageView) findViewById(R.id.compass_luopanpointer);
		mIvCompassBg = (ImageView) findViewById(R.id.compass_luopan);
		mTvFangXiang = (TextView) findViewById(R.id.tv_compass_fangxiang);
		mTvFangWei = (TextView) findViewById(R.id.tv_compass_fangwei);

		RadioGroup rg = (RadioGroup)findViewById(R.id.rg_compass_bottom);
		rg.setOnCheckedChangeListener(this);
		
		// Rings and their texts are added in mArrTemp order, which resetCircleRotation,
		// eventSelectedRbtn and onCheckedChanged rely on.
		mArrCirclelayout.add((RelativeLayout)findViewById(R.id.rl_compass_luopan_caishen));
		mArrCirclelayout.add((RelativeLayout)findViewById(R.id.rl_compass_luopan_xishen));
		mArrCirclelayout.add((RelativeLayout)findViewById(R.id.rl_compass_luopan_fushen));
		mArrCirclelayout.add((RelativeLayout)findViewById(R.id.rl_compass_luopan_yangshen));
		mArrCirclelayout.add((RelativeLayout)findViewById(R.id.rl_compass_luopan_yinshen));
		
		mArrCircleTv.add((TextView)findViewById(R.id.tv_compass_luopan_caishen));
		mArrCircleTv.add((TextView)findViewById(R.id.tv_compass_luopan_xishen));
		mArrCircleTv.add((TextView)findViewById(R.id.tv_compass_luopan_fushen));
		mArrCircleTv.add((TextView)findViewById(R.id.tv_compass_luopan_yangshen));
		mArrCircleTv.add((TextView)findViewById(R.id.tv_compass_luopan_yinshen));
		
		// Rings start aligned for a heading of zero, and the first deity's text is shown before
		// any sensor data arrives.
		mArrCompass = getIntent().getStringArrayExtra("array");
		if(mArrCompass != null) {
			for(int i = 0; i < mArrCompass.length; i ++) {
				resetCircleRotation(mArrCirclelayout.get(i), mArrCompass[i], 0.0f);
			}
			eventSelectedRbtn(0);
		}
		
		// Stored in the base field, so BaseActivity.onDestroy destroys it.
		adView = AdViewShownUtils.showAdViewWithLayout(this, (RelativeLayout)findViewById(R.id.adlayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping updates here pairs with the registration in onResume; onStop unregisters again.
		MobclickAgent.onPause(this);
		// 取消方向传感器监听器
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 注册方向传感器监听器
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] is the azimuth in degrees.
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// Used only when the event comes from the orientation sensor, whose first value is the
			// heading.
			float degree = event.values[0];
			// 罗盘背景旋转动画
			RotateAnimation animation = new RotateAnimation(lastAzimuth, -degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(200l);
			mIvCompassBg.startAnimation(animation);
			lastAzimuth = -degree;
			// 指针方向
			mIvCompassPointer.setRotation(180 + lastAzimuth);

			handleDegree(degree);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int index) {
		// Maps the checked button id to a ring index from 0 to 4; any other id falls back to 0.
		switch(index) {
		case R.id.rbt_compass_caishen:
			index = 0;
			break;
		case R.id.rbt_compass_xishen:
			index = 1;
			break;
		case R.id.rbt_compass_fushen:
			index = 2;
			break;
		case R.id.rbt_compass_yangshen:
			index = 3;
			break;
		case R.id.rbt_compass_yinshen:
			index = 4;
			break;
		default:
			index = 0;
			break;
		}
		
		// Every ring is brought forward in list order, then the selected ring once more, so it
		// ends on top.
		for(int i = 0; i < mArrCircleTv.size(); i ++) {
			mArrCircleTv.get(i).setBackgroundResource(i == index?R.drawable.luopan_circle_small1:R.drawable.luopan_circle_small);
			mArrCirclelayout.get(i).bringToFront();
		}
		mArrCirclelayout.get(index).bringToFront();
		
		eventSelectedRbtn(index);
	}
}
