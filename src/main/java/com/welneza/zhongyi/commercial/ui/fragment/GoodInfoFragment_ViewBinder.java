/*
 * Supplies Butter Knife with a binding for GoodInfoFragment by creating its generated ViewBinding
 * class.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodInfoFragment_ViewBinder implements ViewBinder<GoodInfoFragment> {
    @Override
    public Unbinder bind(Finder finder, GoodInfoFragment target, Object source) {
        // Each bind call creates a new binding object, which looks up the target's views from the
        // source.
        return new GoodInfoFragment_ViewBinding<>(target, finder, source);
    }
}
