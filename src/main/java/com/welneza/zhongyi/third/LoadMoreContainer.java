package com.welneza.zhongyi.third;

import android.view.View;
import android.widget.AbsListView;

/**
 * A list container that raises load-more events and reports the result to a UI handler.
 */
public interface LoadMoreContainer {
    /**
     * 加载更多事件处理类的初始化
     *
     * @param handler LoadMoreHandler
     */
    public void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * 加载UI处理类的初始化
     *
     * @param handler LoadMoreUIHandler
     */
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    /**
     * 是否需要首次加载
     *
     * @param showLoadingForFirstPage
     */
    public void setShowLoadingForFirstPage(boolean showLoadingForFirstPage);

    /**
     * 是否自动执行加载更多,当滚动到底部时
     *
     * @param autoLoadMore
     */
    public void setAutoLoadMore(boolean autoLoadMore);

    public void setLoadMoreView(View loadMoreView);

    public void setOnScrollListener(AbsListView.OnScrollListener listener);

    /**
     * 告诉控件加载完成
     *
     * @param emptyResult 加载结果是否为空
     * @param hasMore     是否还可以加载更多
     */
    public void loadMoreFinish(boolean emptyResult, boolean hasMore);

    /**
     * 加载错误
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    public void loadMoreError(int errorCode, String errorMessage);
}
