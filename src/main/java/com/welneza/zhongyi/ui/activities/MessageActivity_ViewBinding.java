/*
 * Binds the three views of MessageActivity's layout into its fields when constructed, and clears
 * them again on unbind. The constructor looks each view up by id through the finder and casts it
 * to the field's type; unbind may run only once, since it forgets the target after nulling the
 * fields.
 */
package com.welneza.zhongyi.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  public MessageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.nullText = finder.findRequiredViewAsType(source, R.id.null_text, "field 'nullText'", TextView.class);
    target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RefreshListView.class);
    target.swiperefresh = finder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nullText = null;
    target.listview = null;
    target.swiperefresh = null;

    this.target = null;
  }
}
