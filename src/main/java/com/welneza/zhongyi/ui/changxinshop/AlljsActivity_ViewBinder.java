/*
 * Hands an AlljsActivity to a new AlljsActivity_ViewBinding, which assigns its bound views and
 * later clears them through the returned Unbinder.
 */
package com.welneza.zhongyi.ui.changxinshop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlljsActivity_ViewBinder implements ViewBinder<AlljsActivity> {
  @Override public Unbinder bind(Finder finder, AlljsActivity target, Object source) {
    return new AlljsActivity_ViewBinding<>(target, finder, source);
  }
}
