/*
 * Lets ButterKnife bind a ChargeActivity: bind creates a ChargeActivity_ViewBinding, which finds
 * the views and later clears them.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChargeActivity_ViewBinder implements ViewBinder<ChargeActivity> {
  @Override
  public Unbinder bind(Finder finder, ChargeActivity target, Object source) {
    return new ChargeActivity_ViewBinding<>(target, finder, source);
  }
}
