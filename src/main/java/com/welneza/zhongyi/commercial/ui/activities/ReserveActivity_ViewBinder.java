/*
 * Lets ButterKnife bind a ReserveActivity by handing the target, finder and source to a new
 * ReserveActivity_ViewBinding, which does the lookups and is returned as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReserveActivity_ViewBinder implements ViewBinder<com.welneza.zhongyi.commercial.ui.activities.ReserveActivity> {
  @Override
  public Unbinder bind(Finder finder, com.welneza.zhongyi.commercial.ui.activities.ReserveActivity target,
      Object source) {
    return new ReserveActivity_ViewBinding<>(target, finder, source);
  }
}
