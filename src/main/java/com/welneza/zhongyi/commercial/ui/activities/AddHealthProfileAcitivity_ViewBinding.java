/*
 * Looks up the six views declared with @BindView on AddHealthProfileAcitivity, assigns them to its
 * fields, and clears them on unbind. findRequiredViewAsType fails when a view is missing or has
 * the wrong type, so layout ids and field types must agree.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.CircularImage;

public class AddHealthProfileAcitivity_ViewBinding<T extends AddHealthProfileAcitivity> implements Unbinder {
  protected T target;

  /**
   * All lookups run in the constructor, so the fields are set as soon as binding returns.
   */
  public AddHealthProfileAcitivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tablayout = finder.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircularImage.class);
    target.nick = finder.findRequiredViewAsType(source, R.id.nick, "field 'nick'", TextView.class);
    target.gender = finder.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tablayout = null;
    target.viewpager = null;
    target.avatar = null;
    target.nick = null;
    target.gender = null;
    target.age = null;

    this.target = null;
  }
}
