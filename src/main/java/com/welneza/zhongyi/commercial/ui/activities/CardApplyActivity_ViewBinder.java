/*
 * ButterKnife's entry point for CardApplyActivity: bind returns a CardApplyActivity_ViewBinding,
 * which assigns the views when it is constructed.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CardApplyActivity_ViewBinder implements ViewBinder<CardApplyActivity> {
  @Override public Unbinder bind(Finder finder, CardApplyActivity target, Object source) {
    return new CardApplyActivity_ViewBinding<>(target, finder, source);
  }
}
