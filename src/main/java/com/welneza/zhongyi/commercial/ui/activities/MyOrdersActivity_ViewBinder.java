/*
 * Lets ButterKnife bind a MyOrdersActivity by creating a MyOrdersActivity_ViewBinding, which does
 * the view lookups and the later clearing.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyOrdersActivity_ViewBinder implements ViewBinder<MyOrdersActivity> {
  @Override
  public Unbinder bind(Finder finder, MyOrdersActivity target, Object source) {
    return new MyOrdersActivity_ViewBinding<>(target, finder, source);
  }
}
