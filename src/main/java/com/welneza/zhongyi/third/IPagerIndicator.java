/*
 * Receives pager scroll, selection and state events, plus the position data of each title, so an
 * indicator can follow the titles.
 */
package com.welneza.zhongyi.third;

import com.welneza.zhongyi.commercial.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    //页面滚动
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    //页面选中
    void onPageSelected(int position);

    //页面滚动状态改变
    void onPageScrollStateChanged(int state);

    //页面title的位置数据
    void onPositionDataProvide(List<PositionData> dataList);
}
