/*
 * Assigns AddressMgrActivity's list view and add button from the source by id, requiring both to
 * exist with the given types. unbind nulls them and the stored target, so calling it a second time
 * throws IllegalStateException.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class AddressMgrActivity_ViewBinding<T extends AddressMgrActivity> implements Unbinder {
  protected T target;

  public AddressMgrActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listview = finder.findRequiredViewAsType(source, R.id.address_listview, "field 'listview'", ListView.class);
    target.add = finder.findRequiredViewAsType(source, R.id.address_add, "field 'add'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.add = null;

    this.target = null;
  }
}
