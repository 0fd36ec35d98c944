/*
 * Fills TechnicianActivity's @BindView fields from the given source and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which fails at bind time if a view is
 * missing or has the wrong type. A layout change therefore shows up immediately instead of as a
 * later null. unbind nulls every field it set and then drops target, so a second unbind is
 * rejected. titleLayout is not bound here; the activity looks it up itself.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.LevelView;

public class TechnicianActivity_ViewBinding<T extends TechnicianActivity> implements Unbinder {
  /**
   * Activity whose fields this binding fills; null after unbind, which marks the binding as used
   * up.
   */
  protected T target;

  public TechnicianActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The description strings only label the field in the error raised when a lookup fails.
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.avaliableTime = finder.findRequiredViewAsType(source, R.id.techs_avaliable_time, "field 'avaliableTime'", LinearLayout.class);
    target.techsLevel = finder.findRequiredViewAsType(source, R.id.techs_level, "field 'techsLevel'", LevelView.class);
    target.techShopName = finder.findRequiredViewAsType(source, R.id.tech_shop_name, "field 'techShopName'", TextView.class);
    target.techShopContainer = finder.findRequiredViewAsType(source, R.id.tech_shop_container, "field 'techShopContainer'", LinearLayout.class);
    target.bannerMiddle = finder.findRequiredViewAsType(source, R.id.banner_middle, "field 'bannerMiddle'", ImageView.class);
    target.techAvatar = finder.findRequiredViewAsType(source, R.id.tech_avatar, "field 'techAvatar'", CircularImage.class);
    target.techName = finder.findRequiredViewAsType(source, R.id.tech_name, "field 'techName'", TextView.class);
    target.techSales = finder.findRequiredViewAsType(source, R.id.tech_sales, "field 'techSales'", TextView.class);
    target.techTitle = finder.findRequiredViewAsType(source, R.id.tech_title, "field 'techTitle'", TextView.class);
    target.techsSkills = finder.findRequiredViewAsType(source, R.id.techs_skills, "field 'techsSkills'", TextView.class);
    target.avaliableTimeContainer = finder.findRequiredViewAsType(source, R.id.techs_avaliable_time_container, "field 'avaliableTimeContainer'", LinearLayout.class);
    target.techFavourite = finder.findRequiredViewAsType(source, R.id.tech_favourite, "field 'techFavourite'", CheckBox.class);
    target.techContact = finder.findRequiredViewAsType(source, R.id.tech_contact, "field 'techContact'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewpager = null;
    target.avaliableTime = null;
    target.techsLevel = null;
    target.techShopName = null;
    target.techShopContainer = null;
    target.bannerMiddle = null;
    target.techAvatar = null;
    target.techName = null;
    target.techSales = null;
    target.techTitle = null;
    target.techsSkills = null;
    target.avaliableTimeContainer = null;
    target.techFavourite = null;
    target.techContact = null;

    // Dropping the reference means this binding no longer keeps the activity reachable.
    this.target = null;
  }
}
