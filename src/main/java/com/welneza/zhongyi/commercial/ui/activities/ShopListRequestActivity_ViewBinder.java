/*
 * Lets ButterKnife bind a ShopListRequestActivity by creating the matching ViewBinding, which
 * fills its view fields and is returned as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopListRequestActivity_ViewBinder implements ViewBinder<ShopListRequestActivity> {
  @Override
  public Unbinder bind(Finder finder, ShopListRequestActivity target, Object source) {
    return new ShopListRequestActivity_ViewBinding<>(target, finder, source);
  }
}
