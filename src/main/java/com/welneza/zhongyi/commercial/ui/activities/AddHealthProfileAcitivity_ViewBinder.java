/*
 * Butter Knife entry point for AddHealthProfileAcitivity: bind creates the binding object, which
 * looks up the views at once and clears them on unbind.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddHealthProfileAcitivity_ViewBinder implements ViewBinder<AddHealthProfileAcitivity> {
  @Override public Unbinder bind(Finder finder, AddHealthProfileAcitivity target, Object source) {
    return new AddHealthProfileAcitivity_ViewBinding<>(target, finder, source);
  }
}
