package com.welneza.zhongyi.ui.adapter;

import android.view.View;

import java.util.List;

/**
 * Banner pager: page i shows views.get(i), the views the caller built (one image per ad).
 */
public class HomePagerAdapter extends MyViewPagerAdapter {

    public HomePagerAdapter(List<View> views) {
        super(views);
    }
}
