/*
 * Fills the view fields of an OrderDisplaysActivity by looking up each required view by id in the
 * given source and casting it to the field's type, then clears all of them again on unbind. The
 * constructor does every lookup eagerly. Binding must therefore happen after the layout holding
 * these ids is in place. A missing id or a view of the wrong class makes the Finder fail during
 * construction rather than leaving a null field. The instance keeps the target so that unbind can
 * null the same fields later, and it can be unbound only once.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.LeftCheckBox;
import com.welneza.zhongyi.widgets.LeftTextView;
import com.welneza.zhongyi.widgets.UnScrollGridView;

/**
 * Generic over subclasses of OrderDisplaysActivity, so the same field assignments serve any
 * subtype that inherits these fields.
 */
public class OrderDisplaysActivity_ViewBinding<T extends OrderDisplaysActivity> implements Unbinder {
  /**
   * Held between bind and unbind; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  public OrderDisplaysActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted string names the field for the Finder's error message when the view is missing or
    // has another type; it plays no part in the lookup itself.
    target.orderStatus = finder.findRequiredViewAsType(source, R.id.order_info_order_status, "field 'orderStatus'", LeftCheckBox.class);
    target.orderNum = finder.findRequiredViewAsType(source, R.id.order_info_order_num, "field 'orderNum'", TextView.class);
    target.receiverName = finder.findRequiredViewAsType(source, R.id.receiver_name, "field 'receiverName'", TextView.class);
    target.receiverContact = finder.findRequiredViewAsType(source, R.id.receiver_contact, "field 'receiverContact'", TextView.class);
    target.receiverAddress = finder.findRequiredViewAsType(source, R.id.receiver_address, "field 'receiverAddress'", TextView.class);
    target.totalPrice = finder.findRequiredViewAsType(source, R.id.order_info_total_price, "field 'totalPrice'", TextView.class);
    target.payType = finder.findRequiredViewAsType(source, R.id.order_info_pay_type, "field 'payType'", TextView.class);
    target.comment = finder.findRequiredViewAsType(source, R.id.order_info_comment, "field 'comment'", TextView.class);
    target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.serviceNote = finder.findRequiredViewAsType(source, R.id.service_note, "field 'serviceNote'", TextView.class);
    target.pay = finder.findRequiredViewAsType(source, R.id.order_info_pay, "field 'pay'", TextView.class);
    target.receive = finder.findRequiredViewAsType(source, R.id.order_info_receive, "field 'receive'", TextView.class);
    target.shipNumber = finder.findRequiredViewAsType(source, R.id.order_info_ship_number, "field 'shipNumber'", TextView.class);
    target.cancel = finder.findRequiredViewAsType(source, R.id.order_info_cancel, "field 'cancel'", TextView.class);
    target.contentContainer = finder.findRequiredViewAsType(source, R.id.order_info_content_container, "field 'contentContainer'", LinearLayout.class);
    target.orderTime = finder.findRequiredViewAsType(source, R.id.order_info_order_time, "field 'orderTime'", TextView.class);
    target.reserveTime = finder.findRequiredViewAsType(source, R.id.reserve_time, "field 'reserveTime'", TextView.class);
    // Dividers use findRequiredView without a type, so any View with this id is accepted and no
    // cast is checked.
    target.reserveDateDivider = finder.findRequiredView(source, R.id.reserve_date_divider, "field 'reserveDateDivider'");
    target.reserveType = finder.findRequiredViewAsType(source, R.id.reserve_type, "field 'reserveType'", TextView.class);
    target.reserveTypeDivider = finder.findRequiredView(source, R.id.reserve_type_divider, "field 'reserveTypeDivider'");
    target.recommendGrid = finder.findRequiredViewAsType(source, R.id.service_recommend_grid, "field 'recommendGrid'", UnScrollGridView.class);
    target.orderIm = finder.findRequiredViewAsType(source, R.id.order_im, "field 'orderIm'", LeftTextView.class);
    target.refund = finder.findRequiredViewAsType(source, R.id.order_info_refund, "field 'refund'", TextView.class);
    target.shop_xiaofei_pwd = finder.findRequiredViewAsType(source, R.id.shop_xiaofei_pwd, "field 'shop_xiaofei_pwd'", TextView.class);
    target.layout_bottom = finder.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
    target.stopwatch = finder.findRequiredViewAsType(source, R.id.stopwatch, "field 'stopwatch'", ImageView.class);
    target.orderstopwatch = finder.findRequiredViewAsType(source, R.id.order_stopwatch, "field 'orderstopwatch'", LeftTextView.class);
    target.order_startservice = finder.findRequiredViewAsType(source, R.id.order_startservice, "field 'order_startservice'", LeftTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of silently doing nothing, because the first call
    // already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field lets the activity drop its references to the view hierarchy; code that
    // reads these fields after unbind sees null.
    target.orderStatus = null;
    target.orderNum = null;
    target.receiverName = null;
    target.receiverContact = null;
    target.receiverAddress = null;
    target.totalPrice = null;
    target.payType = null;
    target.comment = null;
    target.ll_bottom = null;
    target.serviceNote = null;
    target.pay = null;
    target.receive = null;
    target.shipNumber = null;
    target.cancel = null;
    target.contentContainer = null;
    target.orderTime = null;
    target.reserveTime = null;
    target.reserveDateDivider = null;
    target.reserveType = null;
    target.reserveTypeDivider = null;
    target.recommendGrid = null;
    target.orderIm = null;
    target.refund = null;
    target.shop_xiaofei_pwd = null;
    target.layout_bottom = null;
    target.stopwatch = null;
    target.orderstopwatch = null;
    target.order_startservice = null;

    // Cleared last so that the null check above trips on any later call.
    this.target = null;
  }
}
