/*
 * Extends ViewPager with one flag that gates both touch entry points. While the flag is false the
 * pager neither intercepts nor consumes touches, so its children and parents receive them, but
 * setCurrentItem still changes pages.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; pages can still be changed in code.
 */
public class CtrlableViewPager extends ViewPager {
    private boolean scrollble = true;

    public CtrlableViewPager(Context context) {
        super(context);
    }

    public CtrlableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: with swiping off, super never sees the event, so the pager builds no drag
        // state from that gesture.
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }
}
