/*
 * Fills and clears the view fields of InsuranceDetailActivity. The constructor looks up each
 * field's view by id in the given source and stores it on the target. unbind later sets every one
 * of those fields, and this binding's own target reference, back to null. One instance is created
 * per bind call, and it can be unbound only once.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.TopTextView;

public class InsuranceDetailActivity_ViewBinding<T extends InsuranceDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required and typed: the finder reports an error when the id is missing from the
   * source or the view is not of the given class, and the quoted field name appears in that error
   * message.
   */
  public InsuranceDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.bannerViewpager = finder.findRequiredViewAsType(source, R.id.insurance_banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
    target.bannerRadio = finder.findRequiredViewAsType(source, R.id.tour_banner_radio, "field 'bannerRadio'", RadioGroup.class);
    target.bannerFrame = finder.findRequiredViewAsType(source, R.id.insurance_banner_frame, "field 'bannerFrame'", FrameLayout.class);
    target.name = finder.findRequiredViewAsType(source, R.id.tour_name, "field 'name'", TextView.class);
    target.suits = finder.findRequiredViewAsType(source, R.id.insurance_suits, "field 'suits'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.insurance_time, "field 'time'", TextView.class);
    target.format = finder.findRequiredViewAsType(source, R.id.insurance_format, "field 'format'", TextView.class);
    target.responsbility = finder.findRequiredViewAsType(source, R.id.insurance_responsbility, "field 'responsbility'", TextView.class);
    target.recommend = finder.findRequiredViewAsType(source, R.id.tour_recommend, "field 'recommend'", TextView.class);
    target.recommendContainer = finder.findRequiredViewAsType(source, R.id.tour_recommend_container, "field 'recommendContainer'", LinearLayout.class);
    target.tese = finder.findRequiredViewAsType(source, R.id.insurance_tese, "field 'tese'", TextView.class);
    target.fanwei = finder.findRequiredViewAsType(source, R.id.insurance_fanwei, "field 'fanwei'", TextView.class);
    target.xuzhi = finder.findRequiredViewAsType(source, R.id.insurance_xuzhi, "field 'xuzhi'", TextView.class);
    target.lipei = finder.findRequiredViewAsType(source, R.id.insurance_lipei, "field 'lipei'", TextView.class);
    target.contact = finder.findRequiredViewAsType(source, R.id.insurance_contact, "field 'contact'", TopTextView.class);
    target.price = finder.findRequiredViewAsType(source, R.id.insurance_price, "field 'price'", TextView.class);
    target.reserve = finder.findRequiredViewAsType(source, R.id.insurance_reserve, "field 'reserve'", TextView.class);
    target.insuranceBottomBar = finder.findRequiredViewAsType(source, R.id.insurance_bottom_bar, "field 'insuranceBottomBar'", LinearLayout.class);
    target.shopName = finder.findRequiredViewAsType(source, R.id.good_info_shop_name, "field 'shopName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bannerViewpager = null;
    target.bannerRadio = null;
    target.bannerFrame = null;
    target.name = null;
    target.suits = null;
    target.time = null;
    target.format = null;
    target.responsbility = null;
    target.recommend = null;
    target.recommendContainer = null;
    target.tese = null;
    target.fanwei = null;
    target.xuzhi = null;
    target.lipei = null;
    target.contact = null;
    target.price = null;
    target.reserve = null;
    target.insuranceBottomBar = null;
    target.shopName = null;

    // Dropping the reference lets the activity be released and marks this binding as cleared for
    // the check above.
    this.target = null;
  }
}
