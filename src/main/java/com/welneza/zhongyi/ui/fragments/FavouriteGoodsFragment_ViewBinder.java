/*
 * Creates a FavouriteGoodsFragment_ViewBinding for the given fragment, which fills its view fields
 * from source and is returned as the Unbinder.
 */
package com.welneza.zhongyi.ui.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FavouriteGoodsFragment_ViewBinder implements ViewBinder<FavouriteGoodsFragment> {
  @Override
  public Unbinder bind(Finder finder, FavouriteGoodsFragment target, Object source) {
    return new FavouriteGoodsFragment_ViewBinding<>(target, finder, source);
  }
}
