/*
 * Receives pager events, data-set changes and attach or detach notices from the indicator
 * container that hosts it.
 */
package com.welneza.zhongyi.third;

public interface IPagerNavigator {

    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void notifyDataSetChanged();

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrollStateChanged(int state);

}
