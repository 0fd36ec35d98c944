/*
 * Entry point ButterKnife uses for OrderConfirmActivity: bind returns an
 * OrderConfirmActivity_ViewBinding, which does the lookups and acts as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderConfirmActivity_ViewBinder implements ViewBinder<OrderConfirmActivity> {
  @Override public Unbinder bind(Finder finder, OrderConfirmActivity target, Object source) {
    return new OrderConfirmActivity_ViewBinding<>(target, finder, source);
  }
}
