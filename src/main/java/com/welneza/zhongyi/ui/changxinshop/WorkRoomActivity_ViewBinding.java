/*
 * Looks up WorkRoomActivity's tab layout, pager, title, back and search views by id in the
 * constructor and writes them into its fields; unbind sets those fields, and the stored target,
 * back to null.
 */
package com.welneza.zhongyi.ui.changxinshop;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class WorkRoomActivity_ViewBinding<T extends WorkRoomActivity> implements Unbinder {
  protected T target;

  public WorkRoomActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each view must exist and be of the given class; the quoted string names the field in the
    // error when it is not.
    target.tab_layout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.title = finder.findRequiredViewAsType(source, R.id.room_title, "field 'title'", TextView.class);
    target.back = finder.findRequiredViewAsType(source, R.id.room_back, "field 'back'", ImageView.class);
    target.room_search = finder.findRequiredViewAsType(source, R.id.room_search, "field 'room_search'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tab_layout = null;
    target.viewpager = null;
    target.title = null;
    target.back = null;
    target.room_search = null;

    this.target = null;
  }
}
