/*
 * Fills the six view fields of a TechnicianFragment by resource id from source when constructed,
 * casting each view to its expected class. unbind nulls the same fields and clears the target, so
 * it works once and throws if called again.
 */
package com.welneza.zhongyi.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class TechnicianFragment_ViewBinding<T extends TechnicianFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is absent or the view has another class, so no field is left null
   * once the constructor returns.
   */
  public TechnicianFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.techniciansSearch = finder.findRequiredViewAsType(source, R.id.technicians_search, "field 'techniciansSearch'", ImageView.class);
    target.techniciansSort = finder.findRequiredViewAsType(source, R.id.technicians_sort, "field 'techniciansSort'", TextView.class);
    target.currentAddr = finder.findRequiredViewAsType(source, R.id.current_addr, "field 'currentAddr'", TextView.class);
    target.categoryArrow = finder.findRequiredViewAsType(source, R.id.category_arrow, "field 'categoryArrow'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first unbind clears the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewpager = null;
    target.techniciansSearch = null;
    target.techniciansSort = null;
    target.currentAddr = null;
    target.categoryArrow = null;

    this.target = null;
  }
}
