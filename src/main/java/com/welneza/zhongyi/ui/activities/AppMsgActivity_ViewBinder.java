/*
 * Links ButterKnife's lookup to AppMsgActivity by returning a new binding that fills the
 * activity's view fields from the given source.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppMsgActivity_ViewBinder implements ViewBinder<AppMsgActivity> {
  @Override public Unbinder bind(Finder finder, AppMsgActivity target, Object source) {
    return new AppMsgActivity_ViewBinding<>(target, finder, source);
  }
}
