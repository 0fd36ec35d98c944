/*
 * Fills BussinessMgrActivity's header views, action rows and product grid from the source by id,
 * requiring each view to exist with the stated type. unbind nulls every one of those fields and
 * the stored target, so the views are released and a repeated unbind throws IllegalStateException.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.LevelView;
import com.welneza.zhongyi.widgets.UnScrollGridView;

public class BussinessMgrActivity_ViewBinding<T extends BussinessMgrActivity> implements Unbinder {
  protected T target;

  /**
   * The target is stored first so unbind can reach it. Each lookup fails through the Finder if its
   * view is absent or of another type, and passes the quoted field name as its description. Custom
   * widgets such as CircularImage, LevelView and UnScrollGridView are requested by their own
   * class.
   */
  public BussinessMgrActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mgrAvatar = finder.findRequiredViewAsType(source, R.id.mgr_avatar, "field 'mgrAvatar'", CircularImage.class);
    target.mgrNick = finder.findRequiredViewAsType(source, R.id.mgr_nick, "field 'mgrNick'", TextView.class);
    target.mgrLevel = finder.findRequiredViewAsType(source, R.id.mgr_level, "field 'mgrLevel'", LevelView.class);
    target.mgrTitle = finder.findRequiredViewAsType(source, R.id.mgr_title, "field 'mgrTitle'", TextView.class);
    target.mgrSales = finder.findRequiredViewAsType(source, R.id.mgr_sales, "field 'mgrSales'", TextView.class);
    target.mgrCmts = finder.findRequiredViewAsType(source, R.id.mgr_cmts, "field 'mgrCmts'", TextView.class);
    target.mgrShop = finder.findRequiredViewAsType(source, R.id.mgr_shop, "field 'mgrShop'", TextView.class);
    target.techShopContainer = finder.findRequiredViewAsType(source, R.id.tech_shop_container, "field 'techShopContainer'", LinearLayout.class);
    target.mgrOrders = finder.findRequiredViewAsType(source, R.id.mgr_orders, "field 'mgrOrders'", LinearLayout.class);
    target.mgrSchedules = finder.findRequiredViewAsType(source, R.id.mgr_schedules, "field 'mgrSchedules'", LinearLayout.class);
    target.mgrProductsGrid = finder.findRequiredViewAsType(source, R.id.mgr_products_grid, "field 'mgrProductsGrid'", UnScrollGridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second call fails here before
    // touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mgrAvatar = null;
    target.mgrNick = null;
    target.mgrLevel = null;
    target.mgrTitle = null;
    target.mgrSales = null;
    target.mgrCmts = null;
    target.mgrShop = null;
    target.techShopContainer = null;
    target.mgrOrders = null;
    target.mgrSchedules = null;
    target.mgrProductsGrid = null;

    this.target = null;
  }
}
