/*
 * ButterKnife hook that binds a ProfileEditActivity's views by creating a
 * ProfileEditActivity_ViewBinding for the given target and source.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileEditActivity_ViewBinder implements ViewBinder<ProfileEditActivity> {
  @Override public Unbinder bind(Finder finder, ProfileEditActivity target, Object source) {
    return new ProfileEditActivity_ViewBinding<>(target, finder, source);
  }
}
