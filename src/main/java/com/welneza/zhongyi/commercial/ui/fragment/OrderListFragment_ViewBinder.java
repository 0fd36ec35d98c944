/*
 * Lets ButterKnife bind an OrderListFragment by creating an OrderListFragment_ViewBinding for the
 * given target and source.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderListFragment_ViewBinder implements ViewBinder<OrderListFragment> {
  @Override public Unbinder bind(Finder finder, OrderListFragment target, Object source) {
    return new OrderListFragment_ViewBinding<>(target, finder, source);
  }
}
