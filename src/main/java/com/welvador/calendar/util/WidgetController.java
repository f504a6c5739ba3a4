/*
 * Static helpers that measure a view's natural size, read its position on screen, and move it by
 * replacing its layout params with RelativeLayout.LayoutParams that carry new margins.
 */
package com.welvador.calendar.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class WidgetController {
	public static int getHeight(View v) {
		// An UNSPECIFIED spec with size 0 lets the view report the size it wants; measure
		// overwrites any earlier measured size.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		return v.getMeasuredHeight();
	}

	public static int getWidth(View v) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		return v.getMeasuredWidth();
	}

	public static int[] getXY(View v) {
		int[] xy = new int[2];
		// Fills xy with the view's left and top in screen coordinates, which is only meaningful
		// once the view has been laid out.
		v.getLocationOnScreen(xy);
		return xy;
	}

	public static void setLayout(View v, int left, int top) {
		// Built from the view's current layout params, so the view must already have params before
		// this call.
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
		// The right and bottom margins are set to the current width and height plus the new
		// offsets.
		margin.setMargins(left, top, margin.width + left, margin.height + top);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				margin);
		v.setLayoutParams(layoutparams);
	}

	public static void setLayoutX(View v, int left) {
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
		margin.setMargins(left, margin.topMargin, margin.width + left,
				margin.bottomMargin);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				margin);
		v.setLayoutParams(layoutparams);
	}

	public static void setLayoutY(View v, int top) {
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
		// Only the top offset is replaced here; the bottom margin is set to the current height
		// plus top.
		margin.setMargins(margin.leftMargin, top, margin.rightMargin, margin.height+top);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				margin);
		v.setLayoutParams(layoutparams);
	}
}
