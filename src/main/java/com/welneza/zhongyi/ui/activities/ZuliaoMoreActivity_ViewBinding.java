/*
 * Butter Knife binding for ZuliaoMoreActivity: the constructor finds the grid and swipe-refresh
 * views in source and assigns them to the target's fields, and unbind sets those fields back to
 * null.
 */
package com.welneza.zhongyi.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.GridViewWithHeaderAndFooter;

public class ZuliaoMoreActivity_ViewBinding<T extends ZuliaoMoreActivity> implements Unbinder {
  protected T target;

  public ZuliaoMoreActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.searchGrid = finder.findRequiredViewAsType(source, R.id.home_zuliao_grid, "field 'searchGrid'", GridViewWithHeaderAndFooter.class);
    target.swiperefresh = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchGrid = null;
    target.swiperefresh = null;

    this.target = null;
  }
}
