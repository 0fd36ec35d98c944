/*
 * ButterKnife entry point for StartServceActivity: bind creates the binding that fills the
 * activity's view fields and returns it as the Unbinder.
 */
package com.welneza.zhongyi.ui.activities.mytechnician;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StartServceActivity_ViewBinder implements ViewBinder<StartServceActivity> {
  @Override public Unbinder bind(Finder finder, StartServceActivity target, Object source) {
    return new StartServceActivity_ViewBinding<>(target, finder, source);
  }
}
