/*
 * Fills three fields of the schedule screen from the layout when constructed: the pager, its tab
 * strip and the save button. unbind sets all three back to null, then drops the target.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class ScheduleMgrActivity_ViewBinding<T extends ScheduleMgrActivity> implements Unbinder {
  protected T target;

  public ScheduleMgrActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // findRequiredViewAsType throws if the view is missing or of another type, so the layout must
    // contain schedule_save as a TextView.
    target.scheduleSave = finder.findRequiredViewAsType(source, R.id.schedule_save, "field 'scheduleSave'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Any second call to unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.tabLayout = null;
    target.scheduleSave = null;

    this.target = null;
  }
}
