/*
 * Fills each view field of a SearchServicesActivity with the view found under its resource id in
 * source, and clears all of them on unbind. The binding takes place inside the constructor, so the
 * fields are usable as soon as it returns. unbind can succeed only once, because it drops target
 * and a second call throws.
 */
package com.welneza.zhongyi.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.SearchEditText;

public class SearchServicesActivity_ViewBinding<T extends SearchServicesActivity> implements Unbinder {
  protected T target;

  public SearchServicesActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType stops binding with an error naming the field if the id is absent or
    // the view has another type, so every one of these ids must exist in the layout.
    target.filterType = finder.findRequiredViewAsType(source, R.id.search_filter_type, "field 'filterType'", TextView.class);
    target.edit = finder.findRequiredViewAsType(source, R.id.search_edit, "field 'edit'", SearchEditText.class);
    target.cancel = finder.findRequiredViewAsType(source, R.id.search_cancel, "field 'cancel'", TextView.class);
    target.labelSort = finder.findRequiredViewAsType(source, R.id.label_sort, "field 'labelSort'", TextView.class);
    target.filterSort = finder.findRequiredViewAsType(source, R.id.filter_sort, "field 'filterSort'", LinearLayout.class);
    target.labelPrice = finder.findRequiredViewAsType(source, R.id.label_price, "field 'labelPrice'", TextView.class);
    target.filterPrice = finder.findRequiredViewAsType(source, R.id.filter_price, "field 'filterPrice'", LinearLayout.class);
    target.labelAvaliable = finder.findRequiredViewAsType(source, R.id.label_avaliable, "field 'labelAvaliable'", Switch.class);
    target.searchGrid = finder.findRequiredViewAsType(source, R.id.search_grid, "field 'searchGrid'", GridView.class);
    target.customer = finder.findRequiredViewAsType(source, R.id.customer, "field 'customer'", ImageView.class);
    target.customers = finder.findRequiredViewAsType(source, R.id.customers, "field 'customers'", ImageView.class);
    target.swiperefresh = finder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.icon_back = finder.findRequiredViewAsType(source, R.id.icon_back, "field 'icon_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of writing into an activity that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field leaves the activity with no references to its views after unbinding.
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

    // Dropping target is what makes any later unbind call throw.
    this.target = null;
  }
}
