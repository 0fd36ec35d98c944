/*
 * Builds the ShopTechListActivity_ViewBinding that fills the activity's view fields from the given
 * source.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopTechListActivity_ViewBinder implements ViewBinder<ShopTechListActivity> {
  @Override
  public Unbinder bind(Finder finder, ShopTechListActivity target, Object source) {
    return new ShopTechListActivity_ViewBinding<>(target, finder, source);
  }
}
