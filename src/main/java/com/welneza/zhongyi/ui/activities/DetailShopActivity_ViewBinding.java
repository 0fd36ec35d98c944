/*
 * Looks up the grid and swipe layout by id in the source and stores them in the activity's
 * package-visible fields. It keeps the activity so that unbind can set those fields back to null
 * later.
 */
package com.welneza.zhongyi.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.UnScrollGridView;

// Generated code from Butter Knife. Do not modify!
public class DetailShopActivity_ViewBinding<T extends DetailShopActivity> implements Unbinder {
  protected T target;

  public DetailShopActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // class, so a layout mismatch fails at bind time instead of leaving null.
    target._productGrid = finder.findRequiredViewAsType(source, R.id.service_recommend_grid, "field '_productGrid'", UnScrollGridView.class);
    target._swipeRefresh = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field '_swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind works only once; target is cleared at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target._productGrid = null;
    target._swipeRefresh = null;

    this.target = null;
  }
}
