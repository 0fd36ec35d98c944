/*
 * Connects the binder contract to GoodsListFragment: it builds a GoodsListFragment_ViewBinding,
 * which fills the fragment's view fields at once, and returns it for a later unbind.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsListFragment_ViewBinder implements ViewBinder<GoodsListFragment> {
  @Override
  public Unbinder bind(Finder finder, GoodsListFragment target, Object source) {
    return new GoodsListFragment_ViewBinding<>(target, finder, source);
  }
}
