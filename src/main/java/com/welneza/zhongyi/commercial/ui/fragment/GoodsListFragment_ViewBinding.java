/*
 * Fills the goods list fragment's list, title bar and swipe layout fields from the source by
 * resource id, and clears them on unbind. Each lookup is required and type-checked, so a missing
 * view or one of the wrong class throws during binding. unbind works once: afterwards target is
 * null and a repeated call throws.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

public class GoodsListFragment_ViewBinding<T extends GoodsListFragment> implements Unbinder {
  protected T target;

  public GoodsListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listview = finder.findRequiredViewAsType(source, R.id.refresh_listview, "field 'listview'", RefreshListView.class);
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.listSwipe = finder.findRequiredViewAsType(source, R.id.order_list_swipe, "field 'listSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.titleLayout = null;
    target.listSwipe = null;

    // Nulling target last marks this binding as spent for the check above.
    this.target = null;
  }
}
