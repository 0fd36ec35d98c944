package com.welneza.zhongyi.commercial.ui.adapter;

import android.view.View;

import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.ui.adapter.MyViewPagerAdapter;

import java.util.List;

/**
 * The pages of the service time dialogs: page i is the time grid views.get(i) of dates.get(i),
 * titled with that date's display text (今天, 明天, 后天 or MM-dd) for the tab layout.
 */
public class ServiceTimePagerAdapter extends MyViewPagerAdapter {

    private List<ServiceDate> dates;

    public ServiceTimePagerAdapter(List<View> views, List<ServiceDate> dates) {
        super(views);
        this.dates = dates;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dates.get(position).display;
    }
}
