/*
 * Butter Knife entry point for GoodListRequestActivity: bind passes target, finder and source to a
 * new GoodListRequestActivity_ViewBinding and returns it.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodListRequestActivity_ViewBinder implements ViewBinder<GoodListRequestActivity> {
  @Override public Unbinder bind(Finder finder, GoodListRequestActivity target, Object source) {
    return new GoodListRequestActivity_ViewBinding<>(target, finder, source);
  }
}
