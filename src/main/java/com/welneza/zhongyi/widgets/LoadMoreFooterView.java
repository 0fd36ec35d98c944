package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.third.LoadMoreContainer;
import com.welneza.zhongyi.third.LoadMoreUIHandler;

/**
 * The footer of a load-more grid: "加载中..." while a page loads, "点击加载更多" while more can be
 * loaded, "没有更多了" (or "暂无数据" for an empty list) at the end, and a retry hint after an
 * error. It stays hidden until the first page has been asked for.
 */
public class LoadMoreFooterView extends FrameLayout implements LoadMoreUIHandler {
    private TextView text;

    public LoadMoreFooterView(Context context) {
        super(context);
        init();
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(R.color.text_grey));
        text.setPadding(0, pad, 0, pad);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    private void show(String message) {
        setVisibility(VISIBLE);
        text.setText(message);
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer loadMoreContainer) {
        show("点击加载更多");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer loadMoreContainer, boolean emptyResult, boolean hasMore) {
        if (hasMore) {
            show("点击加载更多");
        } else {
            show(emptyResult ? "暂无数据" : "没有更多了");
        }
    }

    @Override
    public void onLoading(LoadMoreContainer loadMoreContainer) {
        show("加载中...");
    }

    @Override
    public void onLoadError(LoadMoreContainer loadMoreContainer, int errorCode, String errorMessage) {
        show("加载失败，点击重新加载");
    }
}
