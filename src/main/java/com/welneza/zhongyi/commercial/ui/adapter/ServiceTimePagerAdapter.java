package com.welneza.zhongyi.commercial.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.welneza.zhongyi.commercial.model.ServiceDate;

import java.util.List;

/**
 * The pages of the service time dialogs: page i is the time grid views.get(i) of dates.get(i),
 * titled with that date's display text (今天, 明天, 后天 or MM-dd) for the tab layout.
 */
public class ServiceTimePagerAdapter extends PagerAdapter {

    private List<View> views;
    private List<ServiceDate> dates;

    public ServiceTimePagerAdapter(List<View> views, List<ServiceDate> dates) {
        this.views = views;
        this.dates = dates;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dates.get(position).display;
    }
}
