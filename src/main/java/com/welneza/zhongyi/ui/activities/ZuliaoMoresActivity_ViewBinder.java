/*
 * Butter Knife entry point for ZuliaoMoresActivity: bind creates a ZuliaoMoresActivity_ViewBinding
 * from target, finder and source and returns it as the Unbinder.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZuliaoMoresActivity_ViewBinder implements ViewBinder<ZuliaoMoresActivity> {
  @Override
  public Unbinder bind(Finder finder, ZuliaoMoresActivity target, Object source) {
    return new ZuliaoMoresActivity_ViewBinding<>(target, finder, source);
  }
}
