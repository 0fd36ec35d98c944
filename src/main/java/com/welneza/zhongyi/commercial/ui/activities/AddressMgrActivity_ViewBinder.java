/*
 * Binds an AddressMgrActivity by creating an AddressMgrActivity_ViewBinding, which assigns its
 * views and is returned as the Unbinder that later clears them.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddressMgrActivity_ViewBinder implements ViewBinder<AddressMgrActivity> {
  @Override
  public Unbinder bind(Finder finder, AddressMgrActivity target, Object source) {
    return new AddressMgrActivity_ViewBinding<>(target, finder, source);
  }
}
