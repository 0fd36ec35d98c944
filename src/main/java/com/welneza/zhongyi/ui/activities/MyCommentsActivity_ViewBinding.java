/*
 * Looks up MyCommentsActivity's list and swipe container in the source by resource id and expected
 * type, and assigns them in the constructor. unbind clears them again.
 */
package com.welneza.zhongyi.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;

public class MyCommentsActivity_ViewBinding<T extends MyCommentsActivity> implements Unbinder {
  protected T target;

  public MyCommentsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RefreshListView.class);
    target.swiperefresh = finder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding is allowed only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.swiperefresh = null;

    // Dropping the reference marks this binding as used up, so a repeat unbind throws.
    this.target = null;
  }
}
