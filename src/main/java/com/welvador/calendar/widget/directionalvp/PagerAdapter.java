package com.welvador.calendar.widget.directionalvp;

/**
 * Adapter类的基类。数据的设置由实现在Adapter内，
 * 然后Adapter被设置为ViewPager对数据的访问提供者。该适配器保留了页面设置的责任。
 * 对于每一页，适配器都要将它创建的视图加入到容器中，或者对于合适页的废弃视图，将它们移除。
 * 为了确保无论什么时候UIthread的所有这些操作都会持续，
 * 	这些方法的调用者必须保证所有的操作是长时间完成的。
 * 
 * 关于继承这个类的适配器的注意点：
 * 1、它们是等同于AdapterView实现，比如ListView，都有带预期的Adapter
 *    比如：Cursor，ArrayList<T>等 没有持续的或子集的数据集
 * 2、为了适应logicalPageNumver -> itemIndex映射关系，不适用Adapter是合理的
 * 3、使用不同项目种类，本质上缺少其在AdapterView实现中的效率。
 * 
 *
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
	/**
	 * An alias for getPageWidth, so overriding getPageWidth changes both. The result is the same 0
	 * to 1 fraction.
	 */
	public float getPageSize(int position){
		return getPageWidth(position);
	}
	/**
	 * 返回十进制表示的每个页面相对于ViewPager总宽度的百分比。
	 * 这个值必须在0.f ~ 1.f之间
	 * 默认的方法中返回1.f 每个调度的页面都会填满ViewPager
	 * 
	 * @param position 页面的下标
	 */
	@Override
	public float getPageWidth(int position){
		return super.getPageWidth(position);
	}
}
