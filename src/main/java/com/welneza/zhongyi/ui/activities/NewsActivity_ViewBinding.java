/*
 * Fills NewsActivity's tab strip and view pager fields from its layout on construction, and nulls
 * them on unbind.
 */
package com.welneza.zhongyi.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class NewsActivity_ViewBinding<T extends NewsActivity> implements Unbinder {
  protected T target;

  public NewsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, because the first call cleared it
    // after the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewpager = null;

    this.target = null;
  }
}
