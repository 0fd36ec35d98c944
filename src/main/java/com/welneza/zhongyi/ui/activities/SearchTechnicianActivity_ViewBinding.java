/*
 * Finds each view of SearchTechnicianActivity by resource id, assigns it to the matching field,
 * and sets those fields back to null in unbind. findRequiredViewAsType fails in the constructor if
 * a view is missing or has the wrong type, and its error includes the quoted field description.
 * unbind works once, because it clears target.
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
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.SearchEditText;

public class SearchTechnicianActivity_ViewBinding<T extends SearchTechnicianActivity> implements Unbinder {
  protected T target;

  /**
   * Every field must be found, so the layout has to contain all nine ids before bind is called.
   */
  public SearchTechnicianActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.filterType = finder.findRequiredViewAsType(source, R.id.search_filter_type, "field 'filterType'", TextView.class);
    target.edit = finder.findRequiredViewAsType(source, R.id.search_edit, "field 'edit'", SearchEditText.class);
    target.cancel = finder.findRequiredViewAsType(source, R.id.search_cancel, "field 'cancel'", TextView.class);
    target.labelSort = finder.findRequiredViewAsType(source, R.id.label_sort, "field 'labelSort'", TextView.class);
    target.filterSort = finder.findRequiredViewAsType(source, R.id.filter_sort, "field 'filterSort'", LinearLayout.class);
    target.labelAvaliable = finder.findRequiredViewAsType(source, R.id.label_avaliable, "field 'labelAvaliable'", Switch.class);
    target.search_list = finder.findRequiredViewAsType(source, R.id.search_list, "field 'search_list'", RefreshListView.class);
    target.swipe_refresh = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    target.icon_back = finder.findRequiredViewAsType(source, R.id.icon_back, "field 'icon_back'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target also serves as the bound flag; null means unbind has already run, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.filterType = null;
    target.edit = null;
    target.cancel = null;
    target.labelSort = null;
    target.filterSort = null;
    target.labelAvaliable = null;
    target.search_list = null;
    target.swipe_refresh = null;
    target.icon_back = null;

    // Dropping the reference releases the activity and marks this binding as cleared.
    this.target = null;
  }
}
