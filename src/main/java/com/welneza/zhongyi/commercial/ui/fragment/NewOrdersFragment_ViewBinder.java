/*
 * Lets ButterKnife bind a NewOrdersFragment by creating a NewOrdersFragment_ViewBinding for the
 * given target and source.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewOrdersFragment_ViewBinder implements ViewBinder<NewOrdersFragment> {
  @Override public Unbinder bind(Finder finder, NewOrdersFragment target, Object source) {
    return new NewOrdersFragment_ViewBinding<>(target, finder, source);
  }
}
