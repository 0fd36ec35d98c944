/*
 * Assigns the list and empty-text fields of a PickTechniciansActivity from source through the
 * Finder, and unbind clears them. activity_list_normal must contain both ids with matching types,
 * or the required lookups fail.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class PickTechniciansActivity_ViewBinding<T extends PickTechniciansActivity> implements Unbinder {
  protected T target;

  public PickTechniciansActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listView = finder.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.null_empty = finder.findRequiredViewAsType(source, R.id.null_empty, "field 'null_empty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.null_empty = null;

    this.target = null;
  }
}
