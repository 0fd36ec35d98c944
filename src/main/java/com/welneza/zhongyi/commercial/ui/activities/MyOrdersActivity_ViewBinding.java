/*
 * Fills MyOrdersActivity's nullText, listview and listSwipe from the layout when it is
 * constructed, and sets all three back to null in unbind.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;

public class MyOrdersActivity_ViewBinding<T extends MyOrdersActivity> implements Unbinder {
  protected T target;

  public MyOrdersActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes Finder throw, so
    // onCreate never continues with a null view.
    target.nullText = finder.findRequiredViewAsType(source, R.id.null_text, "field 'nullText'", TextView.class);
    target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RefreshListView.class);
    target.listSwipe = finder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'listSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nullText = null;
    target.listview = null;
    target.listSwipe = null;

    this.target = null;
  }
}
