/*
 * Lets ButterKnife bind ShopQulificationEditActivity by building a
 * ShopQulificationEditActivity_ViewBinding, which does the view lookups and is returned as the
 * Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopQulificationEditActivity_ViewBinder implements ViewBinder<ShopQulificationEditActivity> {
  @Override public Unbinder bind(Finder finder, ShopQulificationEditActivity target, Object source) {
    return new ShopQulificationEditActivity_ViewBinding<>(target, finder, source);
  }
}
