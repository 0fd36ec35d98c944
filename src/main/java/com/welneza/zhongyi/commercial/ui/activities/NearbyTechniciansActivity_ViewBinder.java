/*
 * Entry point ButterKnife uses for NearbyTechniciansActivity: bind only creates a
 * NearbyTechniciansActivity_ViewBinding, which does the lookups and serves as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NearbyTechniciansActivity_ViewBinder implements ViewBinder<NearbyTechniciansActivity> {
  @Override public Unbinder bind(Finder finder, NearbyTechniciansActivity target, Object source) {
    return new NearbyTechniciansActivity_ViewBinding<>(target, finder, source);
  }
}
