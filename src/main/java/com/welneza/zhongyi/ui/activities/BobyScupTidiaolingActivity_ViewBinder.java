/*
 * Lets ButterKnife bind this activity's views: bind returns a new
 * BobyScupTidiaolingActivity_ViewBinding for the target, and that object is the Unbinder handed
 * back.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BobyScupTidiaolingActivity_ViewBinder implements ViewBinder<BobyScupTidiaolingActivity> {
  @Override
  public Unbinder bind(Finder finder, BobyScupTidiaolingActivity target, Object source) {
    return new BobyScupTidiaolingActivity_ViewBinding<>(target, finder, source);
  }
}
