/*
 * Looks up the shop list view when constructed and stores it in the activity's listview field;
 * unbind clears that field.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class MyShopsActivity_ViewBinding<T extends MyShopsActivity> implements Unbinder {
  protected T target;

  public MyShopsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Throws when unbind runs again after the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;

    this.target = null;
  }
}
