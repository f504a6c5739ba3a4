/*
 * ViewPager page transformer that scales and shifts the view whose id is passed to the
 * constructor. The view is full size at the center and shrinks linearly to MIN_SCALE at one page
 * width away. It stays at MIN_SCALE beyond that and moves at half the page's offset.
 */
package com.welvador.calendar.display.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ListTransformer implements ViewPager.PageTransformer {
	private int mTransformerLayoutId;
	private static final float MIN_SCALE = 0.85f;

	public ListTransformer(int transformerLayoutId) {
		this.mTransformerLayoutId = transformerLayoutId;
	}

	@Override
	public void transformPage(View page, float position) {
		int pageWidth = page.getWidth();
		View ivlist = page.findViewById(mTransformerLayoutId);

		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			ivlist.setScaleX(MIN_SCALE);
			ivlist.setScaleY(MIN_SCALE);
		} else if (position > 1) { // (1,+Infinity]
			// This page is way off-screen to the right.
			ivlist.setScaleX(MIN_SCALE);
			ivlist.setScaleY(MIN_SCALE);
		} else if (position <= 1) { // [-1,1]
			// The two branches reduce to scale = 1 - 0.15 * |position|; at position -0.5, 1 + 0.15
			// * -0.5 = 0.925, the same as at +0.5.
			if (position < 0) { // [-1,0)
				float scale = 1 + (1 - MIN_SCALE) * position;
				ivlist.setScaleX(scale);
				ivlist.setScaleY(scale);
			} else {// [0,1]
				float scale = 1 - (1 - MIN_SCALE) * position;
				ivlist.setScaleX(scale);
				ivlist.setScaleY(scale);
			}
			// Translation is only updated within [-1,1]; pages farther off keep their last offset.
			ivlist.setTranslationX(pageWidth * (-position * 0.5f));
		}
	}
}
