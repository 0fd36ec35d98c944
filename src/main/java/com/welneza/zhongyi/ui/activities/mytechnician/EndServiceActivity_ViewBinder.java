/*
 * Entry point ButterKnife uses for EndServiceActivity; it returns a new
 * EndServiceActivity_ViewBinding, which performs the lookups and later serves as the Unbinder.
 */
package com.welneza.zhongyi.ui.activities.mytechnician;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EndServiceActivity_ViewBinder implements ViewBinder<EndServiceActivity> {
  @Override public Unbinder bind(Finder finder, EndServiceActivity target, Object source) {
    return new EndServiceActivity_ViewBinding<>(target, finder, source);
  }
}
