/*
 * Gives ButterKnife a factory for TechnicianActivity: bind wraps the target in a
 * TechnicianActivity_ViewBinding, whose constructor does the view lookups and whose unbind clears
 * them.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TechnicianActivity_ViewBinder implements ViewBinder<TechnicianActivity> {
  @Override
  public Unbinder bind(Finder finder, TechnicianActivity target, Object source) {
    return new TechnicianActivity_ViewBinding<>(target, finder, source);
  }
}
