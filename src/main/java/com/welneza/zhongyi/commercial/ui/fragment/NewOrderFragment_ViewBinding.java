/*
 * Looks up the fragment's null-text view, list and swipe layout by id in the source and assigns
 * them to its fields, failing when a required view is missing. unbind clears those fields and the
 * stored target, so a second unbind throws IllegalStateException.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;

public class NewOrderFragment_ViewBinding<T extends NewOrderFragment> implements Unbinder {
  protected T target;

  public NewOrderFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.nullText = finder.findRequiredViewAsType(source, R.id.null_text, "field 'nullText'", TextView.class);
    target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RefreshListView.class);
    target.listSwipe = finder.findRequiredViewAsType(source, R.id.refresh_listview, "field 'listSwipe'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nullText = null;
    target.listview = null;
    target.listSwipe = null;

    this.target = null;
  }
}
