package com.welneza.zhongyi.commercial.callback;

/**
 * Asks the owner of a list to load its next page.
 */
public interface OnLoadListener {
    void onLoadMore();
}
