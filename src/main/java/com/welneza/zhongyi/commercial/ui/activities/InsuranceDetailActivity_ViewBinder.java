/*
 * Gives ButterKnife the binding for InsuranceDetailActivity by creating an
 * InsuranceDetailActivity_ViewBinding that fills its view fields.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InsuranceDetailActivity_ViewBinder implements ViewBinder<InsuranceDetailActivity> {
  @Override public Unbinder bind(Finder finder, InsuranceDetailActivity target, Object source) {
    return new InsuranceDetailActivity_ViewBinding<>(target, finder, source);
  }
}
