/*
 * Hands ButterKnife a FinishServiceActivity_ViewBinding for the given activity, and that binding
 * also serves as its Unbinder.
 */
package com.welneza.zhongyi.ui.activities.mytechnician;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FinishServiceActivity_ViewBinder implements ViewBinder<FinishServiceActivity> {
  @Override public Unbinder bind(Finder finder, FinishServiceActivity target, Object source) {
    return new FinishServiceActivity_ViewBinding<>(target, finder, source);
  }
}
