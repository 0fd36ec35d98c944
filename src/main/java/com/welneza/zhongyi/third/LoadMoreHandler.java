/*
 * Called to load the next batch into the given container.
 */
package com.welneza.zhongyi.third;

public interface LoadMoreHandler {

    /**
     * 加载更多,实现者必须需要调用loadMoreFinished方法
     */
    public void onLoadMore(LoadMoreContainer loadMoreContainer);
}
