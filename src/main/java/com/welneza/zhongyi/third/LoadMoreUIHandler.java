package com.welneza.zhongyi.third;

/**
 * Switches the load-more footer between the waiting, loading, finished and error states.
 */
public interface LoadMoreUIHandler {

    /**
     * 切换等待页面
     */
    public void onWaitToLoadMore(LoadMoreContainer loadMoreContainer);

    /**
     * 切换加载完成
     *
     * @param emptyResult 加载完后数据是否为空,若是则显示empty
     * @param hasMore     是否可以加载更多
     */
    public void onLoadFinish(LoadMoreContainer loadMoreContainer, boolean emptyResult, boolean hasMore);

    /**
     * 开始加载
     *
     * @param loadMoreContainer
     */
    public void onLoading(LoadMoreContainer loadMoreContainer);

    /**
     * 加载出错
     *
     * @param loadMoreContainer
     */
    public void onLoadError(LoadMoreContainer loadMoreContainer, int errorCode,
                            String errorMessage);
}
