/*
 * Creates the WorkRoomActivity_ViewBinding that assigns WorkRoomActivity's bound views, and
 * returns it as the Unbinder that later clears them.
 */
package com.welneza.zhongyi.ui.changxinshop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkRoomActivity_ViewBinder implements ViewBinder<WorkRoomActivity> {
  @Override public Unbinder bind(Finder finder, WorkRoomActivity target, Object source) {
    return new WorkRoomActivity_ViewBinding<>(target, finder, source);
  }
}
