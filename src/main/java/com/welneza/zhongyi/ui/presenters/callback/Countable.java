/*
 * Callback for a view that accepts a count through setCount.
 */
package com.welneza.zhongyi.ui.presenters.callback;

public interface Countable {
    void setCount(int count);
}
