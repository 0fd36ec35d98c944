/*
 * Fills the activity's listview and swiperefresh fields from their view ids when constructed, and
 * clears them on unbind, holding the target until then.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;

public class ShopListRequestActivity_ViewBinding<T extends ShopListRequestActivity> implements Unbinder {
  protected T target;

  public ShopListRequestActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each view is looked up by id and cast to the field's type; the quoted field name labels the
    // lookup.
    target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RefreshListView.class);
    target.swiperefresh = finder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.swiperefresh = null;

    this.target = null;
  }
}
