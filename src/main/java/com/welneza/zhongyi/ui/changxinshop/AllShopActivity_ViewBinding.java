/*
 * Fills AllShopActivity's three annotated view fields by id when constructed and clears them on
 * unbind. unbind also drops the stored target, so a second call throws IllegalStateException
 * instead of clearing twice.
 */
package com.welneza.zhongyi.ui.changxinshop;

import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class AllShopActivity_ViewBinding<T extends AllShopActivity> implements Unbinder {
  protected T target;

  public AllShopActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The string names the field in the error thrown when the id is missing or the view has
    // another type.
    target.listView = finder.findRequiredViewAsType(source, R.id.room_fragment_listview_all, "field 'listView'", ListView.class);
    target.room_back = finder.findRequiredViewAsType(source, R.id.room_back, "field 'room_back'", ImageView.class);
    target.refresh_layout = finder.findRequiredViewAsType(source, R.id.refresh_layout_all, "field 'refresh_layout'", SwipeRefreshView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.room_back = null;
    target.refresh_layout = null;

    this.target = null;
  }
}
