/*
 * Butter Knife entry point for GoodListDisplayActivity: bind passes target, finder and source to a
 * new GoodListDisplayActivity_ViewBinding and returns it.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodListDisplayActivity_ViewBinder implements ViewBinder<GoodListDisplayActivity> {
  @Override public Unbinder bind(Finder finder, GoodListDisplayActivity target, Object source) {
    return new GoodListDisplayActivity_ViewBinding<>(target, finder, source);
  }
}
