/*
 * ButterKnife entry point for PickTechniciansActivity: it builds a
 * PickTechniciansActivity_ViewBinding to look up the views and returns it as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PickTechniciansActivity_ViewBinder implements ViewBinder<PickTechniciansActivity> {
  @Override public Unbinder bind(Finder finder, PickTechniciansActivity target, Object source) {
    return new PickTechniciansActivity_ViewBinding<>(target, finder, source);
  }
}
