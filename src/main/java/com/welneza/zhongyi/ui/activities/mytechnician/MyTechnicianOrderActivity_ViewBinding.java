/*
 * On construction, sets every @BindView field of MyTechnicianOrderActivity to its view in source;
 * unbind sets them all back to null. onCreate must bind before initialViews or bindData, because
 * those read these fields. Unbind can run once only, since it clears target.
 */
package com.welneza.zhongyi.ui.activities.mytechnician;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.LeftCheckBox;
import com.welneza.zhongyi.widgets.LeftTextView;
import com.welneza.zhongyi.widgets.UnScrollGridView;

public class MyTechnicianOrderActivity_ViewBinding<T extends MyTechnicianOrderActivity> implements Unbinder {
  protected T target;

  public MyTechnicianOrderActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required. A missing id or a wrong view type makes binding fail, and the
    // quoted text names the field in the error. The lookups do not depend on each other, so their
    // order does not matter.
    target.orderStatus = finder.findRequiredViewAsType(source, R.id.order_info_order_status, "field 'orderStatus'", LeftCheckBox.class);
    target.orderNum = finder.findRequiredViewAsType(source, R.id.order_info_order_num, "field 'orderNum'", TextView.class);
    target.receiverName = finder.findRequiredViewAsType(source, R.id.receiver_name, "field 'receiverName'", TextView.class);
    target.receiverContact = finder.findRequiredViewAsType(source, R.id.receiver_contact, "field 'receiverContact'", TextView.class);
    target.receiverAddress = finder.findRequiredViewAsType(source, R.id.receiver_address, "field 'receiverAddress'", TextView.class);
    target.totalPrice = finder.findRequiredViewAsType(source, R.id.order_info_total_price, "field 'totalPrice'", TextView.class);
    target.payType = finder.findRequiredViewAsType(source, R.id.order_info_pay_type, "field 'payType'", TextView.class);
    target.contentContainer = finder.findRequiredViewAsType(source, R.id.order_info_content_container, "field 'contentContainer'", LinearLayout.class);
    target.orderTime = finder.findRequiredViewAsType(source, R.id.order_info_order_time, "field 'orderTime'", TextView.class);
    target.reserveTime = finder.findRequiredViewAsType(source, R.id.reserve_time, "field 'reserveTime'", TextView.class);
    // findRequiredView is used without a type because the field is a plain View, so no cast is
    // needed.
    target.reserveDateDivider = finder.findRequiredView(source, R.id.reserve_date_divider, "field 'reserveDateDivider'");
    target.reserveType = finder.findRequiredViewAsType(source, R.id.reserve_type, "field 'reserveType'", TextView.class);
    target.reserveTypeDivider = finder.findRequiredView(source, R.id.reserve_type_divider, "field 'reserveTypeDivider'");
    target.recommendGrid = finder.findRequiredViewAsType(source, R.id.service_recommend_grid, "field 'recommendGrid'", UnScrollGridView.class);
    target.orderIm = finder.findRequiredViewAsType(source, R.id.order_im, "field 'orderIm'", LeftTextView.class);
    target.shop_xiaofei_pwd = finder.findRequiredViewAsType(source, R.id.shop_xiaofei_pwd, "field 'shop_xiaofei_pwd'", TextView.class);
  }

  /**
   * Throws if called again after a successful unbind, because target has already been cleared.
   */
  @Override  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields are null, so any later bindData or onCompleted redraw
    // would hit a NullPointerException.
    target.orderStatus = null;
    target.orderNum = null;
    target.receiverName = null;
    target.receiverContact = null;
    target.receiverAddress = null;
    target.totalPrice = null;
    target.payType = null;
    target.contentContainer = null;
    target.orderTime = null;
    target.reserveTime = null;
    target.reserveDateDivider = null;
    target.reserveType = null;
    target.reserveTypeDivider = null;
    target.recommendGrid = null;
    target.orderIm = null;
    target.shop_xiaofei_pwd = null;

    // Dropping target releases the reference to the activity and marks this binding as cleared.
    this.target = null;
  }
}
