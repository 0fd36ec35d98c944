/*
 * Creates a ConsuFragment_ViewBinding for the given fragment, which fills its view fields from
 * source and is returned as the Unbinder.
 */
package com.welneza.zhongyi.ui.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConsuFragment_ViewBinder implements ViewBinder<ConsuFragment> {
  @Override
  public Unbinder bind(Finder finder, ConsuFragment target, Object source) {
    return new ConsuFragment_ViewBinding<>(target, finder, source);
  }
}
