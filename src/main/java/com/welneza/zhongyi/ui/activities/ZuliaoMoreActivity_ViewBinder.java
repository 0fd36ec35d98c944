/*
 * Butter Knife entry point for ZuliaoMoreActivity: bind builds a ZuliaoMoreActivity_ViewBinding,
 * which finds the views at once and is returned as the Unbinder.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZuliaoMoreActivity_ViewBinder implements ViewBinder<ZuliaoMoreActivity> {
  @Override
  public Unbinder bind(Finder finder, ZuliaoMoreActivity target, Object source) {
    return new ZuliaoMoreActivity_ViewBinding<>(target, finder, source);
  }
}
