package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welneza.zhongyi.R;

/**
 * A ListView with pull-to-refresh and load-more. It carries its own refresh header, so list
 * position 0 is that header and the adapter's rows start at position 1 (screens map a click at
 * position p to item p - 1). The footer at the end offers "点击加载更多": tapping it, or scrolling
 * to the bottom, asks the listener for the next page while load-more is on. The screen then calls
 * stopLoadMore, and showMore or showEnd ("没有更多了", after which no more pages are asked for
 * until resetNomoreStatus or showMore). Pulling the list down past the header height while
 * pull-refresh is on asks the listener to refresh; stopRefresh closes the header.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnReFreshListener {
        void onListRefresh();

        void onListLoadMore();
    }

    private OnReFreshListener listener;
    private OnScrollListener userScrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing = false;
    private boolean loading = false;
    private boolean noMore = false;

    private TextView headerText;
    private TextView footerText;
    private int refreshHeight;
    private float lastY = -1;

    public RefreshListView(Context context) {
        super(context);
        init();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init() {
        refreshHeight = dp(56);

        LinearLayout header = new LinearLayout(getContext());
        headerText = new TextView(getContext());
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(getResources().getColor(R.color.text_grey));
        header.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(getContext());
        footerText = new TextView(getContext());
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(getResources().getColor(R.color.text_grey));
        footerText.setPadding(0, dp(14), 0, dp(14));
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        updateFooter();

        super.setOnScrollListener(this);
    }

    public void setOnReFreshListener(OnReFreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooter();
    }

    /** More pages exist: the footer offers to load them. */
    public void showMore() {
        noMore = false;
        updateFooter();
    }

    /** The last page is shown: the footer says so and no more pages are asked for. */
    public void showEnd() {
        noMore = true;
        updateFooter();
    }

    public void resetNomoreStatus() {
        noMore = false;
        updateFooter();
    }

    /** The page asked for by onListLoadMore has been handled (or failed). */
    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    /** The refresh asked for by onListRefresh has been handled (or failed). */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    private void updateFooter() {
        footerText.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        footerText.setText(loading ? "正在加载..." : noMore ? "没有更多了" : "点击加载更多");
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || noMore || listener == null) {
            return;
        }
        loading = true;
        updateFooter();
        listener.onListLoadMore();
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        lp.height = Math.max(0, height);
        headerText.setLayoutParams(lp);
        headerText.setText(refreshing ? "正在刷新..." : height >= refreshHeight ? "松开刷新" : "下拉刷新");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullRefreshEnable && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (lastY < 0) {
                        lastY = ev.getRawY();
                    }
                    float delta = ev.getRawY() - lastY;
                    lastY = ev.getRawY();
                    int current = headerText.getLayoutParams().height;
                    if (getFirstVisiblePosition() == 0 && (current > 0 || delta > 0)) {
                        // The header follows the finger at half speed.
                        setHeaderHeight((int) (current + delta / 2));
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    if (headerText.getLayoutParams().height >= refreshHeight && listener != null) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        listener.onListRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll by the user that comes to rest at the bottom loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
                && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= getAdapter().getCount() - 1) {
            startLoadMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
