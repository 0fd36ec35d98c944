/*
 * Lets ButterKnife bind a KeepHealthStewardActivity by creating a view binding for it; the
 * returned Unbinder later clears those view fields.
 */
package com.welneza.zhongyi.steward;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KeepHealthStewardActivity_ViewBinder implements ViewBinder<KeepHealthStewardActivity> {
    @Override
    public Unbinder bind(Finder finder, KeepHealthStewardActivity target, Object source) {
        return new KeepHealthStewardActivity_ViewBinding<>(target, finder, source);
    }
}
