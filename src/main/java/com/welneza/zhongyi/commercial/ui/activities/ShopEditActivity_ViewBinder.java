/*
 * Factory ButterKnife calls to bind a ShopEditActivity; it only creates a
 * ShopEditActivity_ViewBinding for the given target and source.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopEditActivity_ViewBinder implements ViewBinder<ShopEditActivity> {
  @Override public Unbinder bind(Finder finder, ShopEditActivity target, Object source) {
    return new ShopEditActivity_ViewBinding<>(target, finder, source);
  }
}
