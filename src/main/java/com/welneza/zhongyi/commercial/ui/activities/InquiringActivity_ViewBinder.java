/*
 * Creates the InquiringActivity_ViewBinding that fills InquiringActivity's seven bound view fields
 * from source, and returns it as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InquiringActivity_ViewBinder implements ViewBinder<InquiringActivity> {
  @Override
  public Unbinder bind(Finder finder, InquiringActivity target, Object source) {
    return new InquiringActivity_ViewBinding<>(target, finder, source);
  }
}
