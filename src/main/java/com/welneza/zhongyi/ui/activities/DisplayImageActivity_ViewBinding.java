/*
 * Sets DisplayImageActivity's pager and count text fields from their ids in the source, throwing
 * if either is missing or has the wrong class. It keeps the activity so unbind can clear both
 * fields once; a second unbind throws.
 */
package com.welneza.zhongyi.ui.activities;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

// Generated code from Butter Knife. Do not modify!
public class DisplayImageActivity_ViewBinding<T extends DisplayImageActivity> implements Unbinder {
  protected T target;

  public DisplayImageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.viewpager = finder.findRequiredViewAsType(source, R.id.display_viewpager, "field 'viewpager'", ViewPager.class);
    target.count = finder.findRequiredViewAsType(source, R.id.display_count, "field 'count'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.count = null;

    this.target = null;
  }
}
