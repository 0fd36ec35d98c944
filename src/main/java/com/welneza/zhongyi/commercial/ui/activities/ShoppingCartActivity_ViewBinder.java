/*
 * Builds the ShoppingCartActivity_ViewBinding that fills the cart activity's view fields from the
 * given source.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShoppingCartActivity_ViewBinder implements ViewBinder<ShoppingCartActivity> {
  @Override
  public Unbinder bind(Finder finder, ShoppingCartActivity target, Object source) {
    return new ShoppingCartActivity_ViewBinding<>(target, finder, source);
  }
}
