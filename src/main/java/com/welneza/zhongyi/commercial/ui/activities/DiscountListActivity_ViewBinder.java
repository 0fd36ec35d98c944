/*
 * Creates the DiscountListActivity_ViewBinding that fills a DiscountListActivity's view fields
 * from the given source and returns it as the Unbinder that clears them.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscountListActivity_ViewBinder implements ViewBinder<DiscountListActivity> {
  @Override public Unbinder bind(Finder finder, DiscountListActivity target, Object source) {
    return new DiscountListActivity_ViewBinding<>(target, finder, source);
  }
}
