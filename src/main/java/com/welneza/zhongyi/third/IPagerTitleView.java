/*
 * Lets a pager title react to being selected or deselected, and to partly entering or leaving
 * during a swipe, given its index, the title count and the swipe direction.
 */
package com.welneza.zhongyi.third;

public interface IPagerTitleView {

    //选中
    void onSelected(int index, int totalCount);

    //未选中
    void onDeselected(int index, int totalCount);

    //进入title，因为title是渐变变化的，所以需要滑动多少百分比。并告诉导航view，常用于添加渐变颜色。
    //enterPercent参数：滑动百分比。
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    //离开title，因为title是渐变变化的，所以需要滑动多少百分比。并告诉导航view，常用于添加渐变颜色。
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
