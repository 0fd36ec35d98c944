/*
 * Gives ButterKnife a factory for TechnicianJoinActivity: bind wraps the target in a
 * TechnicianJoinActivity_ViewBinding that performs the view lookups and is returned as the
 * Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TechnicianJoinActivity_ViewBinder implements ViewBinder<TechnicianJoinActivity> {
  @Override
  public Unbinder bind(Finder finder, TechnicianJoinActivity target, Object source) {
    return new TechnicianJoinActivity_ViewBinding<>(target, finder, source);
  }
}
