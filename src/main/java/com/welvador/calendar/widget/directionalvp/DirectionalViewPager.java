/*
 * A horizontal ViewPager subclass that adds only the code and XML constructors, with no behaviour
 * of its own.
 */
package com.welvador.calendar.widget.directionalvp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主页按天翻页的ViewPager（横向）
 */
public class DirectionalViewPager extends ViewPager {

	public DirectionalViewPager(Context context) {
		super(context);
	}

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
