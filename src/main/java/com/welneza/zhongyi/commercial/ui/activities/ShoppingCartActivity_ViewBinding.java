/*
 * Fills ShoppingCartActivity's seven view fields from their ids in the source, and unbind sets
 * them all back to null. Each lookup is required, so a missing id or wrong view type throws while
 * binding. unbind works once; a second call throws because target is cleared. The activity must
 * not touch these fields after unbind.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.TitleLayout;

public class ShoppingCartActivity_ViewBinding<T extends ShoppingCartActivity> implements Unbinder {
  protected T target;

  public ShoppingCartActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.cartPay = finder.findRequiredViewAsType(source, R.id.cart_pay, "field 'cartPay'", TextView.class);
    // titleLayout is also looked up again by the same id in initialViews, so both assignments
    // refer to the same view.
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.totalPrice = finder.findRequiredViewAsType(source, R.id.cart_total_price, "field 'totalPrice'", TextView.class);
    target.shipPrice = finder.findRequiredViewAsType(source, R.id.cart_ship_price, "field 'shipPrice'", TextView.class);
    target.nullImage = finder.findRequiredViewAsType(source, R.id.null_image, "field 'nullImage'", ImageView.class);
    target.bottomBar = finder.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, which would otherwise fail on the null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.cartPay = null;
    target.titleLayout = null;
    target.totalPrice = null;
    target.shipPrice = null;
    target.nullImage = null;
    target.bottomBar = null;

    this.target = null;
  }
}
