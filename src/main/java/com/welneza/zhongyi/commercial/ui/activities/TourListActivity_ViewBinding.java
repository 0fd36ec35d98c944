/*
 * Assigns the activity's listview and swiperefresh fields by id through the Finder, and clears
 * them again on unbind.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;

public class TourListActivity_ViewBinding<T extends TourListActivity> implements Unbinder {
  protected T target;

  public TourListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType makes binding fail when a view is missing or has the wrong type,
    // instead of leaving the field null.
    target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RefreshListView.class);
    target.swiperefresh = finder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.swiperefresh = null;

    this.target = null;
  }
}
