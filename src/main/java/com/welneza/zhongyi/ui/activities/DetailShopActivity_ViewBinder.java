/*
 * Butter Knife entry point for DetailShopActivity: bind builds a DetailShopActivity_ViewBinding,
 * which assigns the views at once and is returned as the Unbinder.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class DetailShopActivity_ViewBinder implements ViewBinder<DetailShopActivity> {
  @Override public Unbinder bind(Finder finder, DetailShopActivity target, Object source) {
    return new DetailShopActivity_ViewBinding<>(target, finder, source);
  }
}
