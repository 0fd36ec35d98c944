/*
 * Gives ButterKnife a binder for FavouriteActivity; bind returns a FavouriteActivity_ViewBinding
 * whose unbind clears the injected views.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FavouriteActivity_ViewBinder implements ViewBinder<FavouriteActivity> {
  @Override
  public Unbinder bind(Finder finder, FavouriteActivity target, Object source) {
    return new FavouriteActivity_ViewBinding<>(target, finder, source);
  }
}
