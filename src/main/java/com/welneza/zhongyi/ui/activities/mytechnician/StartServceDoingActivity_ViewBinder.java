/*
 * ButterKnife entry point for StartServceDoingActivity: bind creates the binding that fills its
 * view fields and returns it as the Unbinder.
 */
package com.welneza.zhongyi.ui.activities.mytechnician;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StartServceDoingActivity_ViewBinder implements ViewBinder<StartServceDoingActivity> {
  @Override public Unbinder bind(Finder finder, StartServceDoingActivity target, Object source) {
    return new StartServceDoingActivity_ViewBinding<>(target, finder, source);
  }
}
