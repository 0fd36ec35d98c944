/*
 * Gives ButterKnife.bind the binder for AllServeActivity by creating an
 * AllServeActivity_ViewBinding for the given target, finder and source.
 */
package com.welneza.zhongyi.ui.changxinshop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllServeActivity_ViewBinder implements ViewBinder<AllServeActivity> {
  @Override public Unbinder bind(Finder finder, AllServeActivity target, Object source) {
    return new AllServeActivity_ViewBinding<>(target, finder, source);
  }
}
