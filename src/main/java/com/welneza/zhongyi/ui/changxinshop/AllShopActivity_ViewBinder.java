/*
 * Gives ButterKnife.bind the binder for AllShopActivity by creating an AllShopActivity_ViewBinding
 * for the given target, finder and source.
 */
package com.welneza.zhongyi.ui.changxinshop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllShopActivity_ViewBinder implements ViewBinder<AllShopActivity> {
  @Override public Unbinder bind(Finder finder, AllShopActivity target, Object source) {
    return new AllShopActivity_ViewBinding<>(target, finder, source);
  }
}
