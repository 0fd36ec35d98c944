/*
 * Binds MsgFragment's five annotated view fields from the source through Finder and clears them in
 * unbind. Views the fragment finds itself in initView are not handled here.
 */
package com.welneza.zhongyi.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

public class MsgFragment_ViewBinding<T extends MsgFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws, naming the quoted field, if the id is missing or the view has the wrong
   * class.
   */
  public MsgFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.login = finder.findRequiredViewAsType(source, R.id.order_login, "field 'login'", TextView.class);
    target.loginContainer = finder.findRequiredViewAsType(source, R.id.order_login_container, "field 'loginContainer'", LinearLayout.class);
    target.refreshListview = finder.findRequiredViewAsType(source, R.id.refresh_listview, "field 'refreshListview'", RefreshListView.class);
    target.orderListSwipe = finder.findRequiredViewAsType(source, R.id.order_list_swipe, "field 'orderListSwipe'", SwipeRefreshLayout.class);
  }

  /**
   * A second call throws IllegalStateException, because the first call sets target to null at its
   * end.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.login = null;
    target.loginContainer = null;
    target.refreshListview = null;
    target.orderListSwipe = null;

    this.target = null;
  }
}
