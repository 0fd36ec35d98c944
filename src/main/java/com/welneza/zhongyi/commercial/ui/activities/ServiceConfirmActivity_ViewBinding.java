/*
 * Connects a ServiceConfirmActivity to its layout's views through Butter Knife. The constructor
 * asks the Finder for each listed id in source, checks it against the field's widget class and
 * stores it in the activity's field. unbind later sets every one of those fields back to null. The
 * activity is held in target between the two calls, and each binding may be unbound only once.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.DeprecatedTextView;
import com.welneza.zhongyi.widgets.PriceView2;

public class ServiceConfirmActivity_ViewBinding<T extends ServiceConfirmActivity> implements Unbinder {
  /**
   * The activity being filled; it is set from construction until unbind, which clears it to mark
   * the binding as spent.
   */
  protected T target;

  /**
   * Runs from ServiceConfirmActivity_ViewBinder.bind, so the fields are usable once bind returns.
   * Every lookup is required: if an id is absent from source, or its view is not of the given
   * class, the Finder throws IllegalStateException naming the quoted field, and fields assigned
   * before that line stay set.
   */
  public ServiceConfirmActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fields are written directly on target, so they must be visible from this package; each
    // lookup reads only source, so their order does not matter.
    target.reserveAddress = finder.findRequiredViewAsType(source, R.id.reserve_address, "field 'reserveAddress'", TextView.class);
    target.reserveTime = finder.findRequiredViewAsType(source, R.id.reserve_time, "field 'reserveTime'", TextView.class);
    target.reserveTechAvatar = finder.findRequiredViewAsType(source, R.id.reserve_tech_avatar, "field 'reserveTechAvatar'", CircularImage.class);
    target.reserveTechName = finder.findRequiredViewAsType(source, R.id.reserve_tech_name, "field 'reserveTechName'", TextView.class);
    target.reserveTechContainer = finder.findRequiredViewAsType(source, R.id.reserve_tech_container, "field 'reserveTechContainer'", LinearLayout.class);
    target.serviceImage = finder.findRequiredViewAsType(source, R.id.service_image, "field 'serviceImage'", ImageView.class);
    target.serviceName = finder.findRequiredViewAsType(source, R.id.service_name, "field 'serviceName'", TextView.class);
    target.servicePrice = finder.findRequiredViewAsType(source, R.id.service_price, "field 'servicePrice'", TextView.class);
    target.servicePriceOld = finder.findRequiredViewAsType(source, R.id.service_price_old, "field 'servicePriceOld'", DeprecatedTextView.class);
    target.reserveSelf = finder.findRequiredViewAsType(source, R.id.reserve_self, "field 'reserveSelf'", Switch.class);
    target.reserveMobile = finder.findRequiredViewAsType(source, R.id.reserve_mobile, "field 'reserveMobile'", EditText.class);
    target.serviceNote = finder.findRequiredViewAsType(source, R.id.service_note, "field 'serviceNote'", EditText.class);
    target.servicePayPrice = finder.findRequiredViewAsType(source, R.id.service_pay_price, "field 'servicePayPrice'", PriceView2.class);
    target.serviceConfirm = finder.findRequiredViewAsType(source, R.id.service_confirm, "field 'serviceConfirm'", TextView.class);
    target.cart_good_remove = finder.findRequiredViewAsType(source, R.id.cart_good_remove, "field 'cart_good_remove'", ImageView.class);
    target.cart_good_add = finder.findRequiredViewAsType(source, R.id.cart_good_add, "field 'cart_good_add'", ImageView.class);
    target.cart_good_num = finder.findRequiredViewAsType(source, R.id.cart_good_num, "field 'cart_good_num'", EditText.class);
    target.ll_time = finder.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    target.adress = finder.findRequiredViewAsType(source, R.id.adress, "field 'adress'", TextView.class);
    target.service_adress = finder.findRequiredViewAsType(source, R.id.service_adress, "field 'service_adress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of doing nothing, so each bind must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields read as null, so code must not touch them once unbind
    // has run.
    target.reserveAddress = null;
    target.reserveTime = null;
    target.reserveTechAvatar = null;
    target.reserveTechName = null;
    target.reserveTechContainer = null;
    target.serviceImage = null;
    target.serviceName = null;
    target.servicePrice = null;
    target.servicePriceOld = null;
    target.reserveSelf = null;
    target.reserveMobile = null;
    target.serviceNote = null;
    target.servicePayPrice = null;
    target.serviceConfirm = null;
    target.cart_good_remove = null;
    target.cart_good_add = null;
    target.cart_good_num = null;
    target.ll_time = null;
    target.adress = null;
    target.service_adress = null;

    // Clearing target is what the check above relies on, and the binding stops holding the
    // activity.
    this.target = null;
  }
}
