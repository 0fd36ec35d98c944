/*
 * Butter Knife's ViewBinder entry point for WorkRoomParticularsActivity: bind hands the target,
 * finder and source to a new WorkRoomParticularsActivity_ViewBinding, which does the work.
 */
package com.welneza.zhongyi.ui.changxinshop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkRoomParticularsActivity_ViewBinder implements ViewBinder<WorkRoomParticularsActivity> {
  @Override public Unbinder bind(Finder finder, WorkRoomParticularsActivity target, Object source) {
    return new WorkRoomParticularsActivity_ViewBinding<>(target, finder, source);
  }
}
