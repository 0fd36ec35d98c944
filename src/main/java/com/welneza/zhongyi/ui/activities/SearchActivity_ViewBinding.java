/*
 * Resolves the search screen's eleven views from a source into the matching SearchActivity fields
 * when it is constructed, and nulls them all on unbind. The activity's onCreate must bind before
 * initialViews runs, because that method uses these fields immediately.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.SearchEditText;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  public SearchActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws with the quoted field name when the id is absent or the view is of
    // another class, so edit must really be a SearchEditText and list a RefreshListView.
    target.edit = finder.findRequiredViewAsType(source, R.id.search_edit, "field 'edit'", SearchEditText.class);
    target.cancel = finder.findRequiredViewAsType(source, R.id.search_cancel, "field 'cancel'", TextView.class);
    target.list = finder.findRequiredViewAsType(source, R.id.search_list, "field 'list'", RefreshListView.class);
    target.searchType = finder.findRequiredViewAsType(source, R.id.search_filter_type, "field 'searchType'", TextView.class);
    target.labelSort = finder.findRequiredViewAsType(source, R.id.label_sort, "field 'labelSort'", TextView.class);
    target.filterSort = finder.findRequiredViewAsType(source, R.id.filter_sort, "field 'filterSort'", LinearLayout.class);
    target.labelPrice = finder.findRequiredViewAsType(source, R.id.label_price, "field 'labelPrice'", TextView.class);
    target.filterPrice = finder.findRequiredViewAsType(source, R.id.filter_price, "field 'filterPrice'", LinearLayout.class);
    target.labelAvaliable = finder.findRequiredViewAsType(source, R.id.label_avaliable, "field 'labelAvaliable'", Switch.class);
    target.icon_back = finder.findRequiredViewAsType(source, R.id.icon_back, "field 'icon_back'", ImageView.class);
    target.search_filter_container = finder.findRequiredViewAsType(source, R.id.search_filter_container, "field 'search_filter_container'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is cleared at the
    // end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit = null;
    target.cancel = null;
    target.list = null;
    target.searchType = null;
    target.labelSort = null;
    target.filterSort = null;
    target.labelPrice = null;
    target.filterPrice = null;
    target.labelAvaliable = null;
    target.icon_back = null;
    target.search_filter_container = null;

    // Dropping the reference after the fields are cleared means this object no longer holds the
    // activity.
    this.target = null;
  }
}
