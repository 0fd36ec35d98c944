/*
 * Wires SearchServiceActivity's view fields to the laid-out views and later releases them. The
 * constructor looks up each required ID in source, checks its type, and assigns it straight to the
 * target's package-visible fields. unbind reverses this by nulling every field and dropping the
 * target reference.
 */
package com.welneza.zhongyi.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.DragFloatActionButton;
import com.welneza.zhongyi.widgets.GridViewWithHeaderAndFooter;
import com.welneza.zhongyi.widgets.SearchEditText;

public class SearchServiceActivity_ViewBinding<T extends SearchServiceActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required, so a view missing from the layout, or of another type, fails here
   * with the field name instead of leaving a null field.
   */
  public SearchServiceActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.filterType = finder.findRequiredViewAsType(source, R.id.search_filter_type, "field 'filterType'", TextView.class);
    target.edit = finder.findRequiredViewAsType(source, R.id.search_edit, "field 'edit'", SearchEditText.class);
    target.cancel = finder.findRequiredViewAsType(source, R.id.search_cancel, "field 'cancel'", TextView.class);
    target.labelSort = finder.findRequiredViewAsType(source, R.id.label_sort, "field 'labelSort'", TextView.class);
    target.filterSort = finder.findRequiredViewAsType(source, R.id.filter_sort, "field 'filterSort'", LinearLayout.class);
    target.labelPrice = finder.findRequiredViewAsType(source, R.id.label_price, "field 'labelPrice'", TextView.class);
    target.filterPrice = finder.findRequiredViewAsType(source, R.id.filter_price, "field 'filterPrice'", LinearLayout.class);
    target.labelAvaliable = finder.findRequiredViewAsType(source, R.id.label_avaliable, "field 'labelAvaliable'", Switch.class);
    target.searchGrid = finder.findRequiredViewAsType(source, R.id.search_grid, "field 'searchGrid'", GridViewWithHeaderAndFooter.class);
    target.customer = finder.findRequiredViewAsType(source, R.id.customer, "field 'customer'", DragFloatActionButton.class);
    target.customers = finder.findRequiredViewAsType(source, R.id.customers, "field 'customers'", DragFloatActionButton.class);
    target.swiperefresh = finder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.icon_back = finder.findRequiredViewAsType(source, R.id.icon_back, "field 'icon_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.filterType = null;
    target.edit = null;
    target.cancel = null;
    target.labelSort = null;
    target.filterSort = null;
    target.labelPrice = null;
    target.filterPrice = null;
    target.labelAvaliable = null;
    target.searchGrid = null;
    target.customer = null;
    target.customers = null;
    target.swiperefresh = null;
    target.icon_back = null;

    // Clearing target last is what marks this binding as spent for the check above.
    this.target = null;
  }
}
