/*
 * Supplies the binding step for OrderDisplaysActivity: each bind call builds a new
 * OrderDisplaysActivity_ViewBinding, which fills the views and is returned as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderDisplaysActivity_ViewBinder implements ViewBinder<OrderDisplaysActivity> {
  @Override public Unbinder bind(Finder finder, OrderDisplaysActivity target, Object source) {
    return new OrderDisplaysActivity_ViewBinding<>(target, finder, source);
  }
}
