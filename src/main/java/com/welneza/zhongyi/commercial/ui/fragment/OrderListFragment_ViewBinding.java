/*
 * Connects the ten view fields of OrderListFragment to views found by id in the given source, and
 * later disconnects them. The constructor looks up each view with findRequiredViewAsType and
 * assigns it to its field. unbind sets those fields to null and forgets the target.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;

public class OrderListFragment_ViewBinding<T extends OrderListFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a missing id or a view of another class makes binding fail here
   * rather than leave a null field.
   */
  public OrderListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Here refresh_listview is the list, while the swipe layout uses order_list_swipe; in
    // NewOrdersFragment's layout, refresh_listview is the swipe layout instead.
    target.listview = finder.findRequiredViewAsType(source, R.id.refresh_listview, "field 'listview'", RefreshListView.class);
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.listSwipe = finder.findRequiredViewAsType(source, R.id.order_list_swipe, "field 'listSwipe'", SwipeRefreshLayout.class);
    target.login = finder.findRequiredViewAsType(source, R.id.order_login, "field 'login'", TextView.class);
    target.loginContainer = finder.findRequiredViewAsType(source, R.id.order_login_container, "field 'loginContainer'", LinearLayout.class);
    target.recommendLabel = finder.findRequiredViewAsType(source, R.id.good_info_recommend_label, "field 'recommendLabel'", TextView.class);
    target.recommendGrid = finder.findRequiredViewAsType(source, R.id.good_info_recommend_grid, "field 'recommendGrid'", UnScrollGridView.class);
    target.nullContainer = finder.findRequiredViewAsType(source, R.id.order_null_container, "field 'nullContainer'", ScrollView.class);
    target.orderStatusGroup = finder.findRequiredViewAsType(source, R.id.order_status_group, "field 'orderStatusGroup'", RadioGroup.class);
    target.orderFilerContainer = finder.findRequiredViewAsType(source, R.id.order_filer_container, "field 'orderFilerContainer'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.titleLayout = null;
    target.listSwipe = null;
    target.login = null;
    target.loginContainer = null;
    target.recommendLabel = null;
    target.recommendGrid = null;
    target.nullContainer = null;
    target.orderStatusGroup = null;
    target.orderFilerContainer = null;

    // Clearing the target last marks this binding as used, which the check at the top turns into
    // an exception on a second call.
    this.target = null;
  }
}
