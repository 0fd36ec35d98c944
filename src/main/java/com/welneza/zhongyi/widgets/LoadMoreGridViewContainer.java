/*
 * Keeps the paging state in flags: loading, hasMore, listEmpty and loadError, shaped by
 * autoLoadMore and showLoadingForFirstPage. A scroll that comes to rest with the last position
 * visible, or a tap on the footer, leads to tryToPerformLoadMore, which sets loading and calls the
 * LoadMoreHandler. loadMoreFinish or loadMoreError clears loading and passes the outcome to the
 * LoadMoreUIHandler. The grid's own scroll listener is taken over here, so other code registers
 * through setOnScrollListener and receives each event forwarded.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.welneza.zhongyi.third.LoadMoreContainer;
import com.welneza.zhongyi.third.LoadMoreHandler;
import com.welneza.zhongyi.third.LoadMoreUIHandler;

/**
 * Wraps a grid (its first AbsListView child) and asks the LoadMoreHandler for the next page when
 * the user scrolls to the bottom or taps the load-more footer. The handler must end each request
 * with loadMoreFinish (or loadMoreError); nothing more is asked for while a request runs, or once
 * there are no more pages. The footer is added to the grid as a full-width row when the grid is a
 * GridViewWithHeaderAndFooter.
 */
public class LoadMoreGridViewContainer extends LinearLayout implements LoadMoreContainer {
    private AbsListView listView;
    private View footerView;
    private LoadMoreHandler loadMoreHandler;
    private LoadMoreUIHandler loadMoreUIHandler;
    private AbsListView.OnScrollListener onScrollListener;
    private boolean loading = false;
    private boolean hasMore = true;
    /**
     * True until a page comes back non-empty. While it holds, the loading callback is skipped
     * unless showLoadingForFirstPage is set.
     */
    private boolean listEmpty = true;
    private boolean loadError = false;
    private boolean autoLoadMore = true;
    private boolean showLoadingForFirstPage = false;

    public LoadMoreGridViewContainer(Context context) {
        super(context);
    }

    public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looking up the grid right after inflation attaches the scroll listener before any
        // scrolling can happen.
        findListView();
    }

    private AbsListView findListView() {
        // The first AbsListView child found is kept; later calls return it without rescanning or
        // adding another listener.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof AbsListView) {
                    listView = (AbsListView) getChildAt(i);
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // Example: with 20 cells, an idle scroll whose last visible position
                            // is 19 counts as the bottom; an empty grid never triggers. With
                            // GridViewWithHeaderAndFooter the count includes the footer rows, so
                            // the footer row must be visible.
                            if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                                    && view.getLastVisiblePosition() >= view.getCount() - 1) {
                                onReachBottom();
                            }
                            if (onScrollListener != null) {
                                onScrollListener.onScrollStateChanged(view, scrollState);
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            if (onScrollListener != null) {
                                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                            }
                        }
                    });
                    break;
                }
            }
        }
        return listView;
    }

    private void onReachBottom() {
        // After an error, scrolling does not retry; only a footer tap reaches
        // tryToPerformLoadMore.
        if (loadError) {
            return;
        }
        if (autoLoadMore) {
            tryToPerformLoadMore();
        } else if (hasMore && loadMoreUIHandler != null) {
            // With auto loading off, reaching the bottom only shows the tap prompt.
            loadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    private void tryToPerformLoadMore() {
        // Prevents a second request while one is running and after the last page.
        if (loading || !hasMore) {
            return;
        }
        // loading is set before the handler runs, so a handler that calls loadMoreFinish at once
        // still ends with loading false.
        loading = true;
        loadError = false;
        if (loadMoreUIHandler != null && (!listEmpty || showLoadingForFirstPage)) {
            loadMoreUIHandler.onLoading(this);
        }
        if (loadMoreHandler != null) {
            // Until the handler calls loadMoreFinish or loadMoreError, loading stays true and no
            // further request starts.
            loadMoreHandler.onLoadMore(this);
        }
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        loadMoreUIHandler = handler;
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoadingForFirstPage) {
        this.showLoadingForFirstPage = showLoadingForFirstPage;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public void setLoadMoreView(View view) {
        footerView = view;
        AbsListView grid = findListView();
        // Only this grid type gets the footer added as a row; for any other grid the view just
        // receives the click listener below.
        if (grid instanceof GridViewWithHeaderAndFooter) {
            ((GridViewWithHeaderAndFooter) grid).addFooterView(view);
        }
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loadError = false;
        // Stored as listEmpty, emptyResult decides whether the next loading callback is shown.
        listEmpty = emptyResult;
        loading = false;
        this.hasMore = hasMore;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        // loadError blocks retries from scrolling until a footer tap starts a new request.
        loadError = true;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }
}
