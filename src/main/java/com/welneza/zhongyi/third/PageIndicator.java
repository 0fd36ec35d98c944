/*
 * Contract for a ViewPager page indicator that follows page changes, can be bound to a pager and
 * can be refreshed after its data changes.
 */
package com.welneza.zhongyi.third;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);
	void setViewPager(ViewPager view, int initialPosition);
	void setCurrentItem(int item);
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	void notifyDataSetChanged();

}
