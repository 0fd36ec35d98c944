/*
 * Entry point ButterKnife uses for OrderDisplayActivity: bind only creates an
 * OrderDisplayActivity_ViewBinding, which performs the lookups and is returned as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderDisplayActivity_ViewBinder implements ViewBinder<OrderDisplayActivity> {
  @Override public Unbinder bind(Finder finder, OrderDisplayActivity target, Object source) {
    return new OrderDisplayActivity_ViewBinding<>(target, finder, source);
  }
}
