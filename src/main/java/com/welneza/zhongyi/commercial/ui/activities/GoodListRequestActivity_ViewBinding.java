/*
 * Binds GoodListRequestActivity's listview and swiperefresh fields to the views with those ids in
 * source, and clears them again on unbind. The constructor sets both fields at once. Unbind nulls
 * them and its own target, so a second unbind call throws IllegalStateException.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;

public class GoodListRequestActivity_ViewBinding<T extends GoodListRequestActivity> implements Unbinder {
  protected T target;

  public GoodListRequestActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RefreshListView.class);
    target.swiperefresh = finder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.swiperefresh = null;

    this.target = null;
  }
}
