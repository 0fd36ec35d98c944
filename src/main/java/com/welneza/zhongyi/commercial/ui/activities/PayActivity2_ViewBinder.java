/*
 * ButterKnife entry point for PayActivity2: it builds a PayActivity2_ViewBinding, which looks up
 * the views, and returns that binding as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayActivity2_ViewBinder implements ViewBinder<PayActivity2> {
  @Override public Unbinder bind(Finder finder, PayActivity2 target, Object source) {
    return new PayActivity2_ViewBinding<>(target, finder, source);
  }
}
