/*
 * Binds a HomeFragment by building a HomeFragment_ViewBinding from the finder and source, and
 * returns it as the Unbinder.
 */
package com.welneza.zhongyi.ui.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
  @Override
  public Unbinder bind(Finder finder, HomeFragment target, Object source) {
    return new HomeFragment_ViewBinding<>(target, finder, source);
  }
}
