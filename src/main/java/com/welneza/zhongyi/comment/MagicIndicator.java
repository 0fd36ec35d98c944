/*
 * Holds at most one navigator, shown as its only child view; the three on* methods forward pager
 * events to it and do nothing while none is set. ViewPagerHelper and FragmentContainerHelper are
 * the sources of these events.
 */
package com.welneza.zhongyi.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welneza.zhongyi.third.IPagerNavigator;

/**
 * Hosts a pager navigator (the tab strip) and passes the pager's events on to it.
 */
public class MagicIndicator extends FrameLayout {
    private IPagerNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return navigator;
    }

    /** Replaces the navigator; a navigator must be a View. */
    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same navigator again keeps its views and does not reattach it.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            // The old navigator is told it is detached before its views are removed.
            this.navigator.onDetachFromMagicIndicator();
        }
        this.navigator = navigator;
        removeAllViews();
        // A navigator that is not a View is still stored and receives events, but it is never
        // added or told it is attached; null just clears the views.
        if (navigator instanceof android.view.View) {
            addView((android.view.View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            navigator.onAttachToMagicIndicator();
        }
    }
}
