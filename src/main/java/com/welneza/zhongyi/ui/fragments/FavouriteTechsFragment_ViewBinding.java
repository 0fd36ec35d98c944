/*
 * Looks up the list and swipe layout in source by id and assigns them to the fragment's fields,
 * failing if either is missing or has the wrong type. unbind nulls both fields and the stored
 * target.
 */
package com.welneza.zhongyi.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;

public class FavouriteTechsFragment_ViewBinding<T extends FavouriteTechsFragment> implements Unbinder {
  protected T target;

  public FavouriteTechsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listView = finder.findRequiredViewAsType(source, R.id.refresh_listview, "field 'listView'", RefreshListView.class);
    target.swipe = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.swipe = null;

    this.target = null;
  }
}
