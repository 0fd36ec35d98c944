/*
 * Looks up each profile-screen view by resource id and stores it, cast to its widget class, in the
 * matching field of a ProfileFragment. The constructor does every lookup at once, so the fields
 * can be used as soon as it returns. unbind later sets the same fields back to null. A binding
 * object can be unbound only once, because unbind clears the stored target and throws if called
 * again.
 */
package com.welneza.zhongyi.ui.fragments;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.UnScrollGridView;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It is kept so unbind can null them, and it is itself set
   * to null by unbind to mark this binding as spent.
   */
  protected T target;

  /**
   * findRequiredViewAsType throws if an id is absent from source or the view is not of the
   * requested class. A layout change that drops or retypes any of these views therefore fails here
   * instead of leaving a null field. The quoted field name is the text used in that failure.
   */
  public ProfileFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.serviceRecommendGrid = finder.findRequiredViewAsType(source, R.id.service_recommend_grid, "field 'serviceRecommendGrid'", UnScrollGridView.class);
    target.profileContainer = finder.findRequiredViewAsType(source, R.id.profile_container, "field 'profileContainer'", LinearLayout.class);
    target.orderAll = finder.findRequiredViewAsType(source, R.id.order_all, "field 'orderAll'", TextView.class);
    target.statusWaitingPayment = finder.findRequiredViewAsType(source, R.id.status_waiting_payment, "field 'statusWaitingPayment'", FrameLayout.class);
    target.statusWaitingService = finder.findRequiredViewAsType(source, R.id.status_waiting_service, "field 'statusWaitingService'", FrameLayout.class);
    target.statusInService = finder.findRequiredViewAsType(source, R.id.status_in_service, "field 'statusInService'", FrameLayout.class);
    target.statusWaitingComment = finder.findRequiredViewAsType(source, R.id.status_waiting_comment, "field 'statusWaitingComment'", FrameLayout.class);
    // The field statusWaitingCancelled is paired with R.id.status_cancelled rather than a
    // same-named id, and a rename on either side must keep this pairing.
    target.statusWaitingCancelled = finder.findRequiredViewAsType(source, R.id.status_cancelled, "field 'statusWaitingCancelled'", FrameLayout.class);
    target.healthProfile = finder.findRequiredViewAsType(source, R.id.health_profile, "field 'healthProfile'", LinearLayout.class);
    target.contactUs = finder.findRequiredViewAsType(source, R.id.contact_us, "field 'contactUs'", LinearLayout.class);
    target.addressMgr = finder.findRequiredViewAsType(source, R.id.address_mgr, "field 'addressMgr'", LinearLayout.class);
    target.favourite = finder.findRequiredViewAsType(source, R.id.profile_favourite, "field 'favourite'", LinearLayout.class);
    target.joinEntrance = finder.findRequiredViewAsType(source, R.id.join_entrance, "field 'joinEntrance'", LinearLayout.class);
    target.profileSettings = finder.findRequiredViewAsType(source, R.id.profile_settings, "field 'profileSettings'", RelativeLayout.class);
    target.profileCharge = finder.findRequiredViewAsType(source, R.id.profile_charge, "field 'profileCharge'", TextView.class);
    target.profileProfit = finder.findRequiredViewAsType(source, R.id.profile_profit, "field 'profileProfit'", LinearLayout.class);
    target.profileAvatar = finder.findRequiredViewAsType(source, R.id.profile_avatar, "field 'profileAvatar'", CircularImage.class);
    target.profileNick = finder.findRequiredViewAsType(source, R.id.profile_nick, "field 'profileNick'", TextView.class);
    target.shoppingCarts = finder.findRequiredViewAsType(source, R.id.profile_carts, "field 'shoppingCarts'", LinearLayout.class);
    target.profileMoney = finder.findRequiredViewAsType(source, R.id.profile_money, "field 'profileMoney'", TextView.class);
    target.joinLabel = finder.findRequiredViewAsType(source, R.id.join_label, "field 'joinLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call stops here with an exception instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serviceRecommendGrid = null;
    target.profileContainer = null;
    target.orderAll = null;
    target.statusWaitingPayment = null;
    target.statusWaitingService = null;
    target.statusInService = null;
    target.statusWaitingComment = null;
    target.statusWaitingCancelled = null;
    target.healthProfile = null;
    target.contactUs = null;
    target.addressMgr = null;
    target.favourite = null;
    target.joinEntrance = null;
    target.profileSettings = null;
    target.profileCharge = null;
    target.profileProfit = null;
    target.profileAvatar = null;
    target.profileNick = null;
    target.shoppingCarts = null;
    target.profileMoney = null;
    target.joinLabel = null;

    // The target is cleared last, so any later unbind call hits the check above.
    this.target = null;
  }
}
