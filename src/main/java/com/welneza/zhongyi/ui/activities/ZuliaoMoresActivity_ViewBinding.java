/*
 * Binds ZuliaoMoresActivity's RecyclerView and swipe-to-refresh layout from the ids rv_list and
 * swipe_refresh on construction; unbind nulls both fields and then the target, so a second unbind
 * throws.
 */
package com.welneza.zhongyi.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class ZuliaoMoresActivity_ViewBinding<T extends ZuliaoMoresActivity> implements Unbinder {
  protected T target;

  public ZuliaoMoresActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Field names and layout ids differ here, so a renamed id must change in this line as well as
    // in the layout.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.swiperefresh = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.swiperefresh = null;

    this.target = null;
  }
}
