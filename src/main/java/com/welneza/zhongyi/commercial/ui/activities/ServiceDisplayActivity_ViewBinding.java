/*
 * Fills the view fields of a ServiceDisplayActivity from its layout with Butter Knife and clears
 * them again. The constructor resolves thirty-three ids in source through the Finder, most of them
 * checked against a widget class, and assigns each to the matching activity field. unbind nulls
 * the same fields in the same order and drops target. Together the two calls frame the span in
 * which the activity may use its views. Because unbind throws when target is already null, a
 * binding serves exactly one bind-unbind cycle.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.DeprecatedTextView;
import com.welneza.zhongyi.widgets.LevelView;
import com.welneza.zhongyi.widgets.ObservableScrollView;
import com.welneza.zhongyi.widgets.TopCheckBox;
import com.welneza.zhongyi.widgets.TopTextView;
import com.welneza.zhongyi.widgets.UnScrollGridView;

public class ServiceDisplayActivity_ViewBinding<T extends ServiceDisplayActivity> implements Unbinder {
  /**
   * Activity whose fields this binding owns; it is non-null from the constructor until unbind has
   * finished.
   */
  protected T target;

  /**
   * Invoked through ServiceDisplayActivity_ViewBinder.bind. Each lookup is mandatory: a missing id
   * or a view of the wrong class makes the Finder throw IllegalStateException, whose message
   * includes the quoted field text, leaving the earlier fields assigned and the later ones
   * untouched.
   */
  public ServiceDisplayActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Adding a view means a line here and a matching null assignment in unbind; the field name in
    // the quoted text only feeds error messages.
    target.bannerViewpager = finder.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
    target.bannerRadio = finder.findRequiredViewAsType(source, R.id.banner_radio, "field 'bannerRadio'", RadioGroup.class);
    target.bannerFrame = finder.findRequiredViewAsType(source, R.id.banner_frame, "field 'bannerFrame'", FrameLayout.class);
    target.serviceCommentContainer = finder.findRequiredViewAsType(source, R.id.service_comment_container, "field 'serviceCommentContainer'", LinearLayout.class);
    target.serviceRecommendGrid = finder.findRequiredViewAsType(source, R.id.service_recommend_grid, "field 'serviceRecommendGrid'", UnScrollGridView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
    // No class is passed for titleExtra, so the lookup only requires the view to exist; the same
    // holds for titleDivider below.
    target.titleExtra = finder.findRequiredView(source, R.id.title_extra, "field 'titleExtra'");
    target.titleName = finder.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.serviceBuy = finder.findRequiredViewAsType(source, R.id.service_buy, "field 'serviceBuy'", TextView.class);
    target.timeMore = finder.findRequiredViewAsType(source, R.id.time_more, "field 'timeMore'", TextView.class);
    target.goodDetailBack = finder.findRequiredViewAsType(source, R.id.good_detail_back, "field 'goodDetailBack'", LinearLayout.class);
    target.goodDetailShare = finder.findRequiredViewAsType(source, R.id.good_detail_share, "field 'goodDetailShare'", ImageView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = finder.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.priceOld = finder.findRequiredViewAsType(source, R.id.price_old, "field 'priceOld'", DeprecatedTextView.class);
    target.sales = finder.findRequiredViewAsType(source, R.id.sales, "field 'sales'", TextView.class);
    target.duration = finder.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.desc = finder.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.baozhang = finder.findRequiredViewAsType(source, R.id.baozhang, "field 'baozhang'", TextView.class);
    target.shangquan = finder.findRequiredViewAsType(source, R.id.shangquan, "field 'shangquan'", TextView.class);
    target.shuoming = finder.findRequiredViewAsType(source, R.id.shuoming, "field 'shuoming'", TextView.class);
    // The field name and the id differ here: contact reads good_detail_contact and favourite reads
    // good_detail_favourite, so an error message names the field rather than the id.
    target.contact = finder.findRequiredViewAsType(source, R.id.good_detail_contact, "field 'contact'", TopTextView.class);
    target.favourite = finder.findRequiredViewAsType(source, R.id.good_detail_favourite, "field 'favourite'", TopCheckBox.class);
    target.techAvatar = finder.findRequiredViewAsType(source, R.id.tech_avatar, "field 'techAvatar'", CircularImage.class);
    target.techName = finder.findRequiredViewAsType(source, R.id.tech_name, "field 'techName'", TextView.class);
    target.techLevel = finder.findRequiredViewAsType(source, R.id.tech_level, "field 'techLevel'", LevelView.class);
    target.typedContainer = finder.findRequiredViewAsType(source, R.id.typed_container, "field 'typedContainer'", LinearLayout.class);
    // techContainer takes the reserve_tech_container id, the same id
    // ServiceConfirmActivity_ViewBinding uses for reserveTechContainer, so this layout must also
    // define it.
    target.techContainer = finder.findRequiredViewAsType(source, R.id.reserve_tech_container, "field 'techContainer'", LinearLayout.class);
    target.serviceTimeContainer = finder.findRequiredViewAsType(source, R.id.service_time_container, "field 'serviceTimeContainer'", LinearLayout.class);
    target.titleDivider = finder.findRequiredView(source, R.id.title_divider, "field 'titleDivider'");
    target.cmtRating = finder.findRequiredViewAsType(source, R.id.service_cmt_rating, "field 'cmtRating'", TextView.class);
    target.allComments = finder.findRequiredViewAsType(source, R.id.service_all_comments, "field 'allComments'", TextView.class);
    target.cmtCount = finder.findRequiredViewAsType(source, R.id.service_cmt_count, "field 'cmtCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, which makes a double release visible instead of silently
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the activity drop its view references; any later use of these fields
    // in the activity gets null.
    target.bannerViewpager = null;
    target.bannerRadio = null;
    target.bannerFrame = null;
    target.serviceCommentContainer = null;
    target.serviceRecommendGrid = null;
    target.scrollView = null;
    target.titleExtra = null;
    target.titleName = null;
    target.serviceBuy = null;
    target.timeMore = null;
    target.goodDetailBack = null;
    target.goodDetailShare = null;
    target.name = null;
    target.price = null;
    target.priceOld = null;
    target.sales = null;
    target.duration = null;
    target.desc = null;
    target.baozhang = null;
    target.shangquan = null;
    target.shuoming = null;
    target.contact = null;
    target.favourite = null;
    target.techAvatar = null;
    target.techName = null;
    target.techLevel = null;
    target.typedContainer = null;
    target.techContainer = null;
    target.serviceTimeContainer = null;
    target.titleDivider = null;
    target.cmtRating = null;
    target.allComments = null;
    target.cmtCount = null;

    // Clearing target both releases the activity and arms the check at the start of unbind.
    this.target = null;
  }
}
