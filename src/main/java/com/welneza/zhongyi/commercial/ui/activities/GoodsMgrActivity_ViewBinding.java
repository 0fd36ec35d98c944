/*
 * Fills GoodsMgrActivity's listview and swiperefresh fields from the views with those ids in
 * source. The lookup fails if either view is missing or is of another type.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;

public class GoodsMgrActivity_ViewBinding<T extends GoodsMgrActivity> implements Unbinder {
  protected T target;

  public GoodsMgrActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RefreshListView.class);
    target.swiperefresh = finder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.swiperefresh = null;

    this.target = null;
  }
}
