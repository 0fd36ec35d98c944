/*
 * Binds and unbinds the annotated view fields of EndServiceActivity. The constructor looks up each
 * view id in source through the Finder and writes the view into the matching target field, and
 * unbind clears the same fields. The binding holds the target until unbind runs, so unbind must be
 * called once after binding; a second call throws IllegalStateException.
 */
package com.welneza.zhongyi.ui.activities.mytechnician;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

/**
 * T lets subclasses of EndServiceActivity reuse this binding. Only the seventeen annotated views
 * are written here, never fields such as context or dialog.
 */
public class EndServiceActivity_ViewBinding<T extends EndServiceActivity> implements Unbinder {
  protected T target;

  public EndServiceActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong type makes the Finder throw,
    // and the quoted description names the field in the message. The layout must therefore contain
    // all seventeen ids.
    target.endService = finder.findRequiredViewAsType(source, R.id.end_service, "field 'endService'", Button.class);
    target.order_info_order_num = finder.findRequiredViewAsType(source, R.id.order_info_order_num, "field 'order_info_order_num'", TextView.class);
    target.order_info_order_time = finder.findRequiredViewAsType(source, R.id.order_info_order_time, "field 'order_info_order_time'", TextView.class);
    target.service_time = finder.findRequiredViewAsType(source, R.id.service_time, "field 'service_time'", TextView.class);
    target.reserve_time = finder.findRequiredViewAsType(source, R.id.reserve_time, "field 'reserve_time'", TextView.class);
    target.tech_name = finder.findRequiredViewAsType(source, R.id.tech_name, "field 'tech_name'", TextView.class);
    target.deaulf_drawable = finder.findRequiredViewAsType(source, R.id.deaulf_drawable, "field 'deaulf_drawable'", ImageView.class);
    target.et_text = finder.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", TextView.class);
    target.menu_btn = finder.findRequiredViewAsType(source, R.id.menu_btn, "field 'menu_btn'", TextView.class);
    target.layout_order_info = finder.findRequiredViewAsType(source, R.id.layout_order_info, "field 'layout_order_info'", LinearLayout.class);
    target.orderGoodImage = finder.findRequiredViewAsType(source, R.id.order_good_image, "field 'orderGoodImage'", ImageView.class);
    target.orderGoodName = finder.findRequiredViewAsType(source, R.id.order_good_name, "field 'orderGoodName'", TextView.class);
    // Here the field name and the id differ: orderGoodGuide reads order_good_guige, and
    // ordergoodnum reads order_good_num.
    target.orderGoodGuide = finder.findRequiredViewAsType(source, R.id.order_good_guige, "field 'orderGoodGuide'", TextView.class);
    target.orderGoodRealprice = finder.findRequiredViewAsType(source, R.id.order_good_realprice, "field 'orderGoodRealprice'", TextView.class);
    target.orderGoodPrice = finder.findRequiredViewAsType(source, R.id.order_good_price, "field 'orderGoodPrice'", TextView.class);
    target.ordergoodnum = finder.findRequiredViewAsType(source, R.id.order_good_num, "field 'ordergoodnum'", TextView.class);
    target.tv_adress = finder.findRequiredViewAsType(source, R.id.tv_adress, "field 'tv_adress'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled last, so this guard fires on any second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the views, and any use of these
    // fields after unbind sees null.
    target.endService = null;
    target.order_info_order_num = null;
    target.order_info_order_time = null;
    target.service_time = null;
    target.reserve_time = null;
    target.tech_name = null;
    target.deaulf_drawable = null;
    target.et_text = null;
    target.menu_btn = null;
    target.layout_order_info = null;
    target.orderGoodImage = null;
    target.orderGoodName = null;
    target.orderGoodGuide = null;
    target.orderGoodRealprice = null;
    target.orderGoodPrice = null;
    target.ordergoodnum = null;
    target.tv_adress = null;

    this.target = null;
  }
}
