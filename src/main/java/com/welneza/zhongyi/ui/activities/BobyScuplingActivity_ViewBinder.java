/*
 * Lets ButterKnife bind this activity: bind builds a BobyScupTidiaolingActivity's sibling binding,
 * BobyScuplingActivity_ViewBinding, and returns it as the Unbinder.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BobyScuplingActivity_ViewBinder implements ViewBinder<BobyScuplingActivity> {
  @Override
  public Unbinder bind(Finder finder, BobyScuplingActivity target, Object source) {
    return new BobyScuplingActivity_ViewBinding<>(target, finder, source);
  }
}
