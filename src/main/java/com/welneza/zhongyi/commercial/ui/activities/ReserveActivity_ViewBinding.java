/*
 * Assigns the views of a ReserveActivity's layout to its @BindView fields and later clears them.
 * The constructor looks up each view by id through the Finder, cast to the field's type, and keeps
 * the target. unbind nulls the same fields and then the target. Binding must happen before the
 * activity touches any of these fields, and unbind can succeed only once.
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
import com.welneza.zhongyi.widgets.UnScrollGridView;

public class ReserveActivity_ViewBinding<T extends ReserveActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails when a view is missing or of another type, and the quoted text
   * names the field in that error.
   */
  public ReserveActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each id must exist in the layout held by source, and each view's class must match the
    // field's declared type.
    target.reserveGrid = finder.findRequiredViewAsType(source, R.id.reserve_grid, "field 'reserveGrid'", UnScrollGridView.class);
    target.reserveMore = finder.findRequiredViewAsType(source, R.id.reserve_more, "field 'reserveMore'", TextView.class);
    target.toShop = finder.findRequiredViewAsType(source, R.id.reserve_to_shop, "field 'toShop'", Switch.class);
    target.reserveMobile = finder.findRequiredViewAsType(source, R.id.reserve_mobile, "field 'reserveMobile'", TextView.class);
    target.reserveAddress = finder.findRequiredViewAsType(source, R.id.reserve_address, "field 'reserveAddress'", TextView.class);
    target.reserveTime = finder.findRequiredViewAsType(source, R.id.reserve_time, "field 'reserveTime'", TextView.class);
    target.reserveTechAvatar = finder.findRequiredViewAsType(source, R.id.reserve_tech_avatar, "field 'reserveTechAvatar'", CircularImage.class);
    target.reserveTechName = finder.findRequiredViewAsType(source, R.id.reserve_tech_name, "field 'reserveTechName'", TextView.class);
    target.reserveTips = finder.findRequiredViewAsType(source, R.id.reserve_tips, "field 'reserveTips'", TextView.class);
    target.reserveNext = finder.findRequiredViewAsType(source, R.id.reserve_next, "field 'reserveNext'", TextView.class);
    target.reserveTechContainer = finder.findRequiredViewAsType(source, R.id.reserve_tech_container, "field 'reserveTechContainer'", LinearLayout.class);
    target.cart_good_remove = finder.findRequiredViewAsType(source, R.id.cart_good_remove, "field 'cart_good_remove'", ImageView.class);
    target.cart_good_add = finder.findRequiredViewAsType(source, R.id.cart_good_add, "field 'cart_good_add'", ImageView.class);
    target.cart_good_num = finder.findRequiredViewAsType(source, R.id.cart_good_num, "field 'cart_good_num'", EditText.class);
  }

  /**
   * Clearing the fields lets the views be released while the activity object lives on.
   */
  @Override public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reserveGrid = null;
    target.reserveMore = null;
    target.toShop = null;
    target.reserveMobile = null;
    target.reserveAddress = null;
    target.reserveTime = null;
    target.reserveTechAvatar = null;
    target.reserveTechName = null;
    target.reserveTips = null;
    target.reserveNext = null;
    target.reserveTechContainer = null;
    target.cart_good_remove = null;
    target.cart_good_add = null;
    target.cart_good_num = null;

    // Nulling target last is what makes a repeated unbind detectable by the check above.
    this.target = null;
  }
}
