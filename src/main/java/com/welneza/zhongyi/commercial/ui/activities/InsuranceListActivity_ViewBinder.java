/*
 * Hands ButterKnife's bind call for InsuranceListActivity to InsuranceListActivity_ViewBinding,
 * whose constructor does the lookups and which is returned as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InsuranceListActivity_ViewBinder implements ViewBinder<InsuranceListActivity> {
  @Override public Unbinder bind(Finder finder, InsuranceListActivity target, Object source) {
    return new InsuranceListActivity_ViewBinding<>(target, finder, source);
  }
}
