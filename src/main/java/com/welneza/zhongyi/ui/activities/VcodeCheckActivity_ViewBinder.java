/*
 * Binds a VcodeCheckActivity by creating its view binding, which does the view lookups and also
 * serves as the returned Unbinder.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VcodeCheckActivity_ViewBinder implements ViewBinder<VcodeCheckActivity> {
  @Override
  public Unbinder bind(Finder finder, VcodeCheckActivity target, Object source) {
    return new VcodeCheckActivity_ViewBinding<>(target, finder, source);
  }
}
