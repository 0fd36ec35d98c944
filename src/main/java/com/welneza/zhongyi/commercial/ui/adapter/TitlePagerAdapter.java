/*
 * Backs a ViewPager with one page per string of the list it is given. Each page is a new centred
 * TextView showing that string, which is also the page's tab title. Pages are built when the pager
 * asks for them and removed from the container when it drops them.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One page per title, each page a centred label with that title.
 */
public class TitlePagerAdapter extends PagerAdapter {
    private List<String> titles;

    public TitlePagerAdapter(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be set up before any titles exist.
        // The other methods index the list directly.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a page and its key match
        // only when they are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(container.getContext());
        page.setText(titles.get(position));
        page.setGravity(Gravity.CENTER);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the TextView that instantiateItem added, so it can be cast back and removed
        // from the pager.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
