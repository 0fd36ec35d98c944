/*
 * Fills AppMsgActivity's list, swipe container, empty text and background image fields by id when
 * constructed, and nulls them on unbind. The target is kept so that unbinding happens once.
 */
package com.welneza.zhongyi.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;

public class AppMsgActivity_ViewBinding<T extends AppMsgActivity> implements Unbinder {
  protected T target;

  public AppMsgActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup names the field it fills, so a missing view or one of the wrong type is reported
    // against that field.
    target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RefreshListView.class);
    target.swiperefresh = finder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.nullText = finder.findRequiredViewAsType(source, R.id.null_text, "field 'nullText'", TextView.class);
    target.image_bg = finder.findRequiredViewAsType(source, R.id.image_bg, "field 'image_bg'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so a binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.swiperefresh = null;
    target.nullText = null;
    target.image_bg = null;

    this.target = null;
  }
}
