/*
 * Creates a FavouriteTechsFragment_ViewBinding for the given fragment, which fills its view fields
 * from source and is returned as the Unbinder.
 */
package com.welneza.zhongyi.ui.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FavouriteTechsFragment_ViewBinder implements ViewBinder<FavouriteTechsFragment> {
  @Override
  public Unbinder bind(Finder finder, FavouriteTechsFragment target, Object source) {
    return new FavouriteTechsFragment_ViewBinding<>(target, finder, source);
  }
}
