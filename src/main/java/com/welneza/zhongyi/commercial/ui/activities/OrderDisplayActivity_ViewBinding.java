/*
 * Binds the views of OrderDisplayActivity. The constructor looks up each view by id in source and
 * stores it in the matching field of target. unbind sets every one of those fields back to null
 * and drops the target. The fields cover order status and number, receiver details, prices and pay
 * type, the pay, receive, cancel and refund views, reservation and service rows, a recommendation
 * grid and the stopwatch views. The lists in the constructor and in unbind must stay matched, or a
 * field is either never set or never cleared.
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

public class OrderDisplayActivity_ViewBinding<T extends OrderDisplayActivity> implements Unbinder {
    /**
     * Becomes null after unbind, and unbind's own null check relies on that.
     */
    protected T target;

    /**
     * Every lookup is required: a missing id or a view of another class makes the call fail with a
     * message naming the field, so the layout must contain all of these views.
     */
    public OrderDisplayActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // orderStatus must be a LeftCheckBox, and orderIm, orderstopwatch and order_startservice
        // must be LeftTextView, or these lookups fail.
        target.orderStatus = finder.findRequiredViewAsType(source, R.id.order_info_order_status, "field 'orderStatus'", LeftCheckBox.class);
        target.orderNum = finder.findRequiredViewAsType(source, R.id.order_info_order_num, "field 'orderNum'", TextView.class);
        target.receiverName = finder.findRequiredViewAsType(source, R.id.receiver_name, "field 'receiverName'", TextView.class);
        target.receiverContact = finder.findRequiredViewAsType(source, R.id.receiver_contact, "field 'receiverContact'", TextView.class);
        target.receiverAddress = finder.findRequiredViewAsType(source, R.id.receiver_address, "field 'receiverAddress'", TextView.class);
        target.totalPrice = finder.findRequiredViewAsType(source, R.id.order_info_total_price, "field 'totalPrice'", TextView.class);
        target.payType = finder.findRequiredViewAsType(source, R.id.order_info_pay_type, "field 'payType'", TextView.class);
        target.comment = finder.findRequiredViewAsType(source, R.id.order_info_comment, "field 'comment'", TextView.class);
        target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.pay = finder.findRequiredViewAsType(source, R.id.order_info_pay, "field 'pay'", TextView.class);
        target.receive = finder.findRequiredViewAsType(source, R.id.order_info_receive, "field 'receive'", TextView.class);
        target.shipNumber = finder.findRequiredViewAsType(source, R.id.order_info_ship_number, "field 'shipNumber'", TextView.class);
        target.cancel = finder.findRequiredViewAsType(source, R.id.order_info_cancel, "field 'cancel'", TextView.class);
        target.contentContainer = finder.findRequiredViewAsType(source, R.id.order_info_content_container, "field 'contentContainer'", LinearLayout.class);
        target.orderTime = finder.findRequiredViewAsType(source, R.id.order_info_order_time, "field 'orderTime'", TextView.class);
        target.reserveTime = finder.findRequiredViewAsType(source, R.id.reserve_time, "field 'reserveTime'", TextView.class);
        // The two divider fields use findRequiredView with no class, so any View type is accepted
        // for them.
        target.reserveDateDivider = finder.findRequiredView(source, R.id.reserve_date_divider, "field 'reserveDateDivider'");
        target.reserveType = finder.findRequiredViewAsType(source, R.id.reserve_type, "field 'reserveType'", TextView.class);
        target.serviceNote = finder.findRequiredViewAsType(source, R.id.service_note, "field 'serviceNote'", TextView.class);
        target.reserveTypeDivider = finder.findRequiredView(source, R.id.reserve_type_divider, "field 'reserveTypeDivider'");
        // The view at service_recommend_grid must be an UnScrollGridView.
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
        // A second call throws IllegalStateException because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field is nulled so the activity holds no view references after unbinding.
        target.orderStatus = null;
        target.orderNum = null;
        target.receiverName = null;
        target.receiverContact = null;
        target.receiverAddress = null;
        target.totalPrice = null;
        target.payType = null;
        target.comment = null;
        target.ll_bottom = null;
        target.pay = null;
        target.receive = null;
        target.shipNumber = null;
        target.cancel = null;
        target.contentContainer = null;
        target.orderTime = null;
        target.reserveTime = null;
        target.reserveDateDivider = null;
        target.reserveType = null;
        target.serviceNote = null;
        target.reserveTypeDivider = null;
        target.recommendGrid = null;
        target.orderIm = null;
        target.refund = null;
        target.shop_xiaofei_pwd = null;
        target.layout_bottom = null;
        target.stopwatch = null;
        target.orderstopwatch = null;
        target.order_startservice = null;

        // Clearing target marks this binding as spent, which the check above enforces.
        this.target = null;
    }
}
