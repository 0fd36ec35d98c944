/*
 * Gives ButterKnife the binder for TechnicianShopActivity: bind creates a
 * TechnicianShopActivity_ViewBinding, whose constructor looks up every view and whose unbind
 * clears them.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TechnicianShopActivity_ViewBinder implements ViewBinder<TechnicianShopActivity> {
  @Override
  public Unbinder bind(Finder finder, TechnicianShopActivity target, Object source) {
    return new TechnicianShopActivity_ViewBinding<>(target, finder, source);
  }
}
