/*
 * Binding entry for ScheduleMgrActivity: bind passes the target, finder and source to a new
 * ScheduleMgrActivity_ViewBinding and returns it as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScheduleMgrActivity_ViewBinder implements ViewBinder<ScheduleMgrActivity> {
  @Override
  public Unbinder bind(Finder finder, ScheduleMgrActivity target, Object source) {
    return new ScheduleMgrActivity_ViewBinding<>(target, finder, source);
  }
}
