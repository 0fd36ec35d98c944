/*
 * Finds the list and the swipe layout by id in the source and assigns them to the fragment's
 * fields; unbind clears both fields and the target, so a second unbind throws.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;

public class NewOrdersFragment_ViewBinding<T extends NewOrdersFragment> implements Unbinder {
  protected T target;

  public NewOrdersFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class.
    target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RefreshListView.class);
    target.listSwipe = finder.findRequiredViewAsType(source, R.id.refresh_listview, "field 'listSwipe'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.listSwipe = null;

    this.target = null;
  }
}
