/*
 * ViewPager page transformer that, for pages within one page width of center, shifts the guide
 * image against the swipe at half the page's offset.
 */
package com.welvador.calendar.display.util;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.welvador.calendar.R;

public class GuideFragmentTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		int pageWidth = page.getWidth();
		View iv_guide = page.findViewById(R.id.iv_guide_pic);

		// Outside [-1,1] nothing is set, so the image keeps its last translation.
		if (position < -1)
			; // [-Infinity,-1)
		else if (position > 1)
			; // (1,+Infinity]
		else if (position <= 1) { // [-1,1]
			iv_guide.setTranslationX(pageWidth * (-position * 0.5f));
		}
	}
}
