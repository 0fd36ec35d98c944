/*
 * Binds a BussinessMgrActivity by creating a BussinessMgrActivity_ViewBinding, which fills its
 * views and is handed back as the Unbinder that later clears them.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BussinessMgrActivity_ViewBinder implements ViewBinder<BussinessMgrActivity> {
  @Override
  public Unbinder bind(Finder finder, BussinessMgrActivity target, Object source) {
    return new BussinessMgrActivity_ViewBinding<>(target, finder, source);
  }
}
