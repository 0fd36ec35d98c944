/*
 * Assigns fifteen views from the TechnicianShopActivity layout to its fields and nulls them again
 * on unbind. Each view is found in source by resource id through the Finder. The constructor runs
 * every lookup at once, so a missing id or a view of the wrong type fails at binding rather than
 * on first use. The binding keeps the target until unbind, after which the activity's view fields
 * are null and must not be touched.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class TechnicianShopActivity_ViewBinding<T extends TechnicianShopActivity> implements Unbinder {
  protected T target;

  /**
   * Created by TechnicianShopActivity_ViewBinder.bind with the activity as target.
   */
  public TechnicianShopActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.shopImage = finder.findRequiredViewAsType(source, R.id.shop_image, "field 'shopImage'", ImageView.class);
    target.shopInfoAddress = finder.findRequiredViewAsType(source, R.id.shop_info_address, "field 'shopInfoAddress'", TextView.class);
    target.shopInfoMobile = finder.findRequiredViewAsType(source, R.id.shop_info_mobile, "field 'shopInfoMobile'", TextView.class);
    target.shopName = finder.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.shopOpentime = finder.findRequiredViewAsType(source, R.id.shop_opentime, "field 'shopOpentime'", TextView.class);
    target.shopSales = finder.findRequiredViewAsType(source, R.id.shop_sales, "field 'shopSales'", TextView.class);
    target.techsContainer = finder.findRequiredViewAsType(source, R.id.techs_container, "field 'techsContainer'", LinearLayout.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.shopReserveTips = finder.findRequiredViewAsType(source, R.id.shop_reserve_tips, "field 'shopReserveTips'", TextView.class);
    target.shopEnvironment = finder.findRequiredViewAsType(source, R.id.shop_environment, "field 'shopEnvironment'", TextView.class);
    target.shopDesc = finder.findRequiredViewAsType(source, R.id.shop_desc, "field 'shopDesc'", TextView.class);
    target.techRootContainer = finder.findRequiredViewAsType(source, R.id.tech_root_container, "field 'techRootContainer'", LinearLayout.class);
    // The divider field is a plain View, so it is looked up without a type check.
    target.techContainerDivider = finder.findRequiredView(source, R.id.tech_container_divider, "field 'techContainerDivider'");
    target.allTechnician = finder.findRequiredViewAsType(source, R.id.all_technician, "field 'allTechnician'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shopImage = null;
    target.shopInfoAddress = null;
    target.shopInfoMobile = null;
    target.shopName = null;
    target.shopOpentime = null;
    target.shopSales = null;
    target.techsContainer = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.shopReserveTips = null;
    target.shopEnvironment = null;
    target.shopDesc = null;
    target.techRootContainer = null;
    target.techContainerDivider = null;
    target.allTechnician = null;

    // Dropping the reference releases the activity and marks this binding as used up.
    this.target = null;
  }
}
