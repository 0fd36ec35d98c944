/*
 * Assigns each @BindView field of TourDetailActivity from its view id when constructed, and sets
 * all of them back to null on unbind. The constructor runs inside ButterKnife.bind, so the
 * activity may use these fields only after that call, and they are null again after unbind.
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
import com.welneza.zhongyi.widgets.LeftTextView;
import com.welneza.zhongyi.widgets.PriceView2;
import com.welneza.zhongyi.widgets.TopTextView;

public class TourDetailActivity_ViewBinding<T extends TourDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is a required one: a view missing from the layout or of another type fails the
   * bind, and the quoted text names the field in the error, so the layout ids and field types must
   * match.
   */
  public TourDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.bannerViewpager = finder.findRequiredViewAsType(source, R.id.tour_banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
    target.bannerRadio = finder.findRequiredViewAsType(source, R.id.tour_banner_radio, "field 'bannerRadio'", RadioGroup.class);
    target.bannerFrame = finder.findRequiredViewAsType(source, R.id.tour_banner_frame, "field 'bannerFrame'", FrameLayout.class);
    target.name = finder.findRequiredViewAsType(source, R.id.tour_name, "field 'name'", TextView.class);
    target.duration = finder.findRequiredViewAsType(source, R.id.tour_duration, "field 'duration'", LeftTextView.class);
    target.recommend = finder.findRequiredViewAsType(source, R.id.tour_recommend, "field 'recommend'", TextView.class);
    target.recommendContainer = finder.findRequiredViewAsType(source, R.id.tour_recommend_container, "field 'recommendContainer'", LinearLayout.class);
    target.price = finder.findRequiredViewAsType(source, R.id.tour_price, "field 'price'", PriceView2.class);
    target.joined = finder.findRequiredViewAsType(source, R.id.tour_joined, "field 'joined'", TextView.class);
    target.date = finder.findRequiredViewAsType(source, R.id.tour_date, "field 'date'", TextView.class);
    target.promises = finder.findRequiredViewAsType(source, R.id.tour_promises, "field 'promises'", TextView.class);
    target.sepcial = finder.findRequiredViewAsType(source, R.id.tour_sepcial, "field 'sepcial'", TextView.class);
    target.schedule = finder.findRequiredViewAsType(source, R.id.tour_schedule, "field 'schedule'", TextView.class);
    target.feeNote = finder.findRequiredViewAsType(source, R.id.tour_fee_note, "field 'feeNote'", TextView.class);
    target.note = finder.findRequiredViewAsType(source, R.id.tour_note, "field 'note'", TextView.class);
    target.contact = finder.findRequiredViewAsType(source, R.id.tour_contact, "field 'contact'", TopTextView.class);
    target.reserve = finder.findRequiredViewAsType(source, R.id.tour_reserve, "field 'reserve'", TextView.class);
    target.tourBottomBar = finder.findRequiredViewAsType(source, R.id.tour_bottom_bar, "field 'tourBottomBar'", LinearLayout.class);
    target.shopName = finder.findRequiredViewAsType(source, R.id.good_info_shop_name, "field 'shopName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bannerViewpager = null;
    target.bannerRadio = null;
    target.bannerFrame = null;
    target.name = null;
    target.duration = null;
    target.recommend = null;
    target.recommendContainer = null;
    target.price = null;
    target.joined = null;
    target.date = null;
    target.promises = null;
    target.sepcial = null;
    target.schedule = null;
    target.feeNote = null;
    target.note = null;
    target.contact = null;
    target.reserve = null;
    target.tourBottomBar = null;
    target.shopName = null;

    // Clearing target makes the binding single-use and lets a repeated unbind detect it.
    this.target = null;
  }
}
