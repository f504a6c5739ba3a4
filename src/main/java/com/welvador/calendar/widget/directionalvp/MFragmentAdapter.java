/*
 * Drives the pager from a fixed list of MFragment pages, one per index. instantiateItem adds a
 * fragment to the FragmentManager on first use and runs the transaction at once so its view
 * exists, then places that view in the pager. Because the item object is the fragment's view,
 * isViewFromObject is a plain identity check. The page-change callbacks call onPause on the page
 * left and onResume on the page reached, record the current index, and forward every event to an
 * optional OnExtraPageChangeListener.
 */
package com.welvador.calendar.widget.directionalvp;

import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 适配器Adapter
 * 
 */
public class MFragmentAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener {

	private FragmentManager fragmentManager;
	private DirectionalViewPager viewPager;
	/**
	 * Index of the page selected last, starting at 0. onPageSelected pauses the fragment at this
	 * index before replacing it.
	 */
	private int currentPageIndex = 0;
	private List<MFragment> fragments;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public MFragmentAdapter(FragmentManager fragmentManager,
			DirectionalViewPager viewPager, List<MFragment> fragments) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
		this.viewPager = viewPager;
		// The adapter registers itself during construction, so the list must already be filled;
		// getCount reads its size.
		this.viewPager.setAdapter(this);
	}

	/**
	 * Only detaches the view. The fragment stays added, so instantiateItem later skips the
	 * transaction and re-adds the same view.
	 */
	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewGroup) view).removeView(fragments.get(position).getView());
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	public OnExtraPageChangeListener getOnExtraPageChangeListener() {
		return onExtraPageChangeListener;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		MFragment fragment = fragments.get(position);
		if (!fragment.isAdded()) { // 如果fragment还没有added
			try{
				FragmentTransaction ft = fragmentManager.beginTransaction();
				// Every page uses the same tag, the simple class name, so the tag cannot tell
				// pages apart.
				ft.add(fragment, fragment.getClass().getSimpleName());
				ft.commitAllowingStateLoss();
			}catch (Exception e) {
				e.printStackTrace();
			}
			/**
			 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
			 * 会在进程的主线程中，用异步的方式来执行。 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
			 * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
			 */
			fragmentManager.executePendingTransactions();
			
		}
		
		// getView is null if the fragment's view was not created; the exception that follows is
		// dropped and that null is returned as the item. The parent check avoids adding a view
		// that is still in the pager.
		try {
			if (fragment.getView().getParent() == null) {
				((ViewGroup) view).addView(fragment.getView()); // 为viewpager增加布局
			}
		} catch (Exception e) {
		}

		return fragment.getView();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (onExtraPageChangeListener != null)
			onExtraPageChangeListener.onExtraPageScrollStateChanged(state);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (onExtraPageChangeListener != null)
			onExtraPageChangeListener.onExtraPageScrolled(arg0, arg1, arg2);
	}

	@Override
	public void onPageSelected(int position) {
		// The lifecycle methods are called directly, so MFragment.onResume reruns
		// whetherShowFestival for the page reached. A page that has not been added is not resumed.
		fragments.get(this.currentPageIndex).onPause(); // 调用切换前Fargment的onPause()
		if (fragments.get(position).isAdded()) {
			fragments.get(position).onResume(); // 调用切换后Fargment的onResume()
		}
		this.currentPageIndex = position;
		
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	/**
	 * Returning null means the pager keeps no adapter state, and restoreState ignores whatever it
	 * is given.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	public void setOnExtraPageChangeListener(
			OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	/**
	 * A class with empty methods rather than an interface, so a listener overrides only the
	 * callbacks it needs.
	 */
	public static class OnExtraPageChangeListener {
		public void onExtraPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		public void onExtraPageScrollStateChanged(int state) {
		}

		public void onExtraPageSelected(int position) {
		}
	}
}
