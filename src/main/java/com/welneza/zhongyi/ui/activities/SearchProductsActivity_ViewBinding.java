/*
 * Holds the ButterKnife bindings for SearchProductsActivity: the constructor fills every view
 * field from the layout, and unbind clears them all again.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.SearchEditText;

public class SearchProductsActivity_ViewBinding<T extends SearchProductsActivity> implements Unbinder {
  protected T target;

  /**
   * Each view is required: if the layout lacks an id or it is the wrong type,
   * findRequiredViewAsType fails, and the quoted field name is used in that error.
   */
  public SearchProductsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.edit = finder.findRequiredViewAsType(source, R.id.search_edit, "field 'edit'", SearchEditText.class);
    target.cancel = finder.findRequiredViewAsType(source, R.id.search_cancel, "field 'cancel'", TextView.class);
    target.list = finder.findRequiredViewAsType(source, R.id.search_grid, "field 'list'", GridView.class);
    target.filterSort = finder.findRequiredViewAsType(source, R.id.filter_sort, "field 'filterSort'", LinearLayout.class);
    target.filterPrice = finder.findRequiredViewAsType(source, R.id.filter_price, "field 'filterPrice'", LinearLayout.class);
    target.labelPrice = finder.findRequiredViewAsType(source, R.id.label_price, "field 'labelPrice'", TextView.class);
    target.labelSort = finder.findRequiredViewAsType(source, R.id.label_sort, "field 'labelSort'", TextView.class);
    target.searchFilterType = finder.findRequiredViewAsType(source, R.id.search_filter_type, "field 'searchFilterType'", TextView.class);
    target.icon_back = finder.findRequiredViewAsType(source, R.id.icon_back, "field 'icon_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit = null;
    target.cancel = null;
    target.list = null;
    target.filterSort = null;
    target.filterPrice = null;
    target.labelPrice = null;
    target.labelSort = null;
    target.searchFilterType = null;
    target.icon_back = null;

    // Dropping the target reference stops this binding from keeping the finished activity
    // reachable.
    this.target = null;
  }
}
