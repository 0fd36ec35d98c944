/*
 * Adds pull-up loading to the ListView inside this SwipeRefreshLayout. The first layout finds that
 * ListView and hooks its scroll listener. From then on, both touch moves and scrolls ask
 * canLoadMore before calling loadData. The touch dispatch records where the finger went down and
 * where it is now, so a load needs an upward drag of at least the touch slop. loadData marks
 * loading and adds the footer before calling the listener. setLoading(false) removes the footer
 * and clears the recorded positions, so the next load needs a fresh drag.
 */
package com.welneza.zhongyi.ui.changxinshop;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welneza.zhongyi.R;

/**
 * A SwipeRefreshLayout around a ListView that also loads more: when the user pulls the list up
 * while its last row is shown, it shows a "正在加载..." footer and calls the OnLoadMoreListener;
 * the screen ends that with setLoading(false). Nothing more is asked for while loading.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final int touchSlop;
    private ListView listView;
    private TextView footer;
    private OnLoadMoreListener listener;
    private boolean loading = false;
    /**
     * Keeps addFooterView and removeFooterView paired, so the footer is in the list at most once.
     */
    private boolean footerShown = false;
    /**
     * Y of the last ACTION_DOWN and of the latest ACTION_MOVE; downY - upY is positive when the
     * finger moved up.
     */
    private float downY, upY;

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footer = new TextView(context);
        footer.setText("正在加载...");
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(getResources().getColor(R.color.text_grey));
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        footer.setPadding(0, pad, 0, pad);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Once a ListView is found the search is skipped on later layouts; until then it runs
        // again on every layout.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    listView = (ListView) child;
                    // This replaces any scroll listener already set on the list.
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // A fling that reaches the last row after the finger lifted still
                            // loads, because the last downY and upY are kept.
                            if (canLoadMore()) {
                                loadData();
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // With upY equal to downY, a tap without movement gives a difference of 0, which
                // is below the slop.
                upY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                upY = ev.getY();
                if (canLoadMore()) {
                    loadData();
                }
                break;
        }
        // Every event still goes to SwipeRefreshLayout, so pull-down refresh keeps working.
        return super.dispatchTouchEvent(ev);
    }

    /** The user has pulled up by more than the touch slop, the last row is shown and nothing is loading. */
    private boolean canLoadMore() {
        // Example: 20 rows with the last visible at position 19, downY 800, upY 760 and a slop of
        // 24 give 40 >= 24, so a load starts.
        return listener != null && !loading && listView != null && listView.getAdapter() != null
                && listView.getAdapter().getCount() > 0
                && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1
                && downY - upY >= touchSlop;
    }

    private void loadData() {
        // Loading is set first, so a canLoadMore check made while onLoadMore runs returns false
        // and no second load starts.
        setLoading(true);
        listener.onLoadMore();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (!loading) {
            // Zeroed positions give a difference of 0, so nothing loads again until a new drag
            // updates them.
            downY = 0;
            upY = 0;
        }
        if (listView != null) {
            if (loading && !footerShown) {
                // Passing false makes the footer row not selectable.
                listView.addFooterView(footer, null, false);
                footerShown = true;
            } else if (!loading && footerShown) {
                listView.removeFooterView(footer);
                footerShown = false;
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }
}
