/*
 * Fills ShopTechListActivity's listView and swipe fields from the view ids in the source, and sets
 * them back to null on unbind. The activity must not use those fields after unbind.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;

public class ShopTechListActivity_ViewBinding<T extends ShopTechListActivity> implements Unbinder {
  protected T target;

  public ShopTechListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so both
    // views must be in the layout.
    target.listView = finder.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RefreshListView.class);
    target.swipe = finder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.swipe = null;

    this.target = null;
  }
}
