/*
 * Looks up the activity's list, confirm button, title bar and two price views by id and assigns
 * them straight into its fields, then nulls them all again in unbind.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.TitleLayout;

public class OrderConfirmActivity_ViewBinding<T extends OrderConfirmActivity> implements Unbinder {
    protected T target;

    public OrderConfirmActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view is not of the given class; the quoted
        // text names the field in that error.
        target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.confirmOk = finder.findRequiredViewAsType(source, R.id.confirm_ok, "field 'confirmOk'", TextView.class);
        target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
        target.totalPrice = finder.findRequiredViewAsType(source, R.id.confirm_total_price, "field 'totalPrice'", TextView.class);
        target.shippingPrice = finder.findRequiredViewAsType(source, R.id.confirm_shipping_price, "field 'shippingPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listview = null;
        target.confirmOk = null;
        target.titleLayout = null;
        target.totalPrice = null;
        target.shippingPrice = null;

        this.target = null;
    }
}
