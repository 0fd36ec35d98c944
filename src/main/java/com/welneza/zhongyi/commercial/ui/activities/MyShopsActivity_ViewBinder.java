/*
 * Lets ButterKnife bind a MyShopsActivity by creating a MyShopsActivity_ViewBinding, which does
 * the view lookups and the later clearing.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyShopsActivity_ViewBinder implements ViewBinder<MyShopsActivity> {
  @Override
  public Unbinder bind(Finder finder, MyShopsActivity target, Object source) {
    return new MyShopsActivity_ViewBinding<>(target, finder, source);
  }
}
