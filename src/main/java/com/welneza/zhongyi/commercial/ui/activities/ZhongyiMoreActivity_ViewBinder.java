/*
 * Returns a ZhongyiMoreActivity_ViewBinding for the target activity, which ButterKnife keeps as
 * the Unbinder that releases its bound views.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZhongyiMoreActivity_ViewBinder implements ViewBinder<ZhongyiMoreActivity> {
  @Override public Unbinder bind(Finder finder, ZhongyiMoreActivity target, Object source) {
    return new ZhongyiMoreActivity_ViewBinding<>(target, finder, source);
  }
}
