/*
 * Fills AlljsActivity's three bound view fields from their layout ids in the constructor, and sets
 * them back to null in unbind.
 */
package com.welneza.zhongyi.ui.changxinshop;

import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class AlljsActivity_ViewBinding<T extends AlljsActivity> implements Unbinder {
  protected T target;

  public AlljsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup requires a view with that id and of that class; the quoted text names the field
    // in the failure message when one is missing.
    target.refresh_layout = finder.findRequiredViewAsType(source, R.id.refresh_layout_all, "field 'refresh_layout'", SwipeRefreshView.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.room_fragment_listview_all, "field 'listView'", ListView.class);
    target.room_back = finder.findRequiredViewAsType(source, R.id.room_back, "field 'room_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_layout = null;
    target.listView = null;
    target.room_back = null;

    this.target = null;
  }
}
