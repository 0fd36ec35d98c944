/*
 * Binds the product-detail fragment's view fields to views in a layout, and clears them again. The
 * constructor looks up each view by resource id in the source object through the Finder. It writes
 * each result straight into a field of the target fragment, so those fields must be visible from
 * this package. unbind then nulls the same fields and drops the target reference. Construction
 * comes first, and unbind works only once per instance: a second call finds the target already
 * cleared and throws.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.DeprecatedTextView;
import com.welneza.zhongyi.widgets.ObservableScrollView;
import com.welneza.zhongyi.widgets.UnScrollGridView;

public class GoodInfoFragment_ViewBinding<T extends GoodInfoFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. Being protected, it is visible to subclasses of this
   * binding. unbind sets it to null, and that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Every lookup here is required. A missing id in the source, or a view of another class for the
   * AsType calls, makes the Finder throw with the quoted field description in its message. So the
   * layout must contain all 37 ids below.
   */
  public GoodInfoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted string only labels the field in error messages and does not choose it. Renaming a
    // field means changing both the assignment and this text.
    target.goodDetailBack = finder.findRequiredViewAsType(source, R.id.good_detail_back, "field 'goodDetailBack'", LinearLayout.class);
    target.goodDetailShare = finder.findRequiredViewAsType(source, R.id.good_detail_share, "field 'goodDetailShare'", ImageView.class);
    // titleExtra, titleDivider and titleName, like the divider lookups further down, are found
    // with no class check, so their fields hold plain View references.
    target.titleExtra = finder.findRequiredView(source, R.id.title_extra, "field 'titleExtra'");
    target.titleDivider = finder.findRequiredView(source, R.id.title_divider, "field 'titleDivider'");
    target.titleName = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.typedContainer = finder.findRequiredViewAsType(source, R.id.typed_container, "field 'typedContainer'", LinearLayout.class);
    target.bannerViewpager = finder.findRequiredViewAsType(source, R.id.good_info_banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
    target.bannerRadio = finder.findRequiredViewAsType(source, R.id.good_info_banner_radio, "field 'bannerRadio'", RadioGroup.class);
    target.bannerFrame = finder.findRequiredViewAsType(source, R.id.good_info_banner_frame, "field 'bannerFrame'", FrameLayout.class);
    target.goodInfoName = finder.findRequiredViewAsType(source, R.id.good_info_name, "field 'goodInfoName'", TextView.class);
    // The field name and the id differ here: goodInfoDesc is filled from good_info_subtitle. The
    // same happens with scroller and intro_bottom_divider, so match a field to its layout view by
    // id when editing either.
    target.goodInfoDesc = finder.findRequiredViewAsType(source, R.id.good_info_subtitle, "field 'goodInfoDesc'", TextView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroller, "field 'scrollView'", ObservableScrollView.class);
    target.goodInfoDiscount = finder.findRequiredViewAsType(source, R.id.good_info_discount, "field 'goodInfoDiscount'", TextView.class);
    target.goodInfoPrice = finder.findRequiredViewAsType(source, R.id.good_info_price, "field 'goodInfoPrice'", TextView.class);
    // Custom widgets are type-checked like platform classes. If the layout declares a plain
    // TextView at this id, binding fails.
    target.goodInfoDeprecatedPrice = finder.findRequiredViewAsType(source, R.id.good_info_deprecated_price, "field 'goodInfoDeprecatedPrice'", DeprecatedTextView.class);
    target.goodInfoSales = finder.findRequiredViewAsType(source, R.id.good_info_sales, "field 'goodInfoSales'", TextView.class);
    target.goodInfoShopName = finder.findRequiredViewAsType(source, R.id.good_info_shop_name, "field 'goodInfoShopName'", TextView.class);
    target.commentContainer = finder.findRequiredViewAsType(source, R.id.good_info_comment_container, "field 'commentContainer'", LinearLayout.class);
    target.allComments = finder.findRequiredViewAsType(source, R.id.good_info_all_comments, "field 'allComments'", TextView.class);
    target.cmtcount = finder.findRequiredViewAsType(source, R.id.good_info_cmtcount, "field 'cmtcount'", TextView.class);
    target.cmtrating = finder.findRequiredViewAsType(source, R.id.good_info_cmtrating, "field 'cmtrating'", TextView.class);
    target.promotionContainer = finder.findRequiredViewAsType(source, R.id.good_info_promotion_container, "field 'promotionContainer'", LinearLayout.class);
    // mtcontainer is bound to the good_info_cmtcontainer id, not to the comment container above
    // it.
    target.mtcontainer = finder.findRequiredViewAsType(source, R.id.good_info_cmtcontainer, "field 'mtcontainer'", LinearLayout.class);
    target.serviceRecommendGrid = finder.findRequiredViewAsType(source, R.id.service_recommend_grid, "field 'serviceRecommendGrid'", UnScrollGridView.class);
    target.extraPromise = finder.findRequiredViewAsType(source, R.id.good_info_promise, "field 'extraPromise'", TextView.class);
    target.extraSuit = finder.findRequiredViewAsType(source, R.id.good_info_suit, "field 'extraSuit'", TextView.class);
    target.extraFunction = finder.findRequiredViewAsType(source, R.id.good_info_function, "field 'extraFunction'", TextView.class);
    target.extraGuige = finder.findRequiredViewAsType(source, R.id.good_info_guige, "field 'extraGuige'", TextView.class);
    target.extraNote = finder.findRequiredViewAsType(source, R.id.good_info_note, "field 'extraNote'", TextView.class);
    target.suitContainer = finder.findRequiredViewAsType(source, R.id.good_info_suit_container, "field 'suitContainer'", LinearLayout.class);
    target.suitDivider = finder.findRequiredView(source, R.id.suit_divider, "field 'suitDivider'");
    target.allDivider = finder.findRequiredView(source, R.id.intro_bottom_divider, "field 'allDivider'");
    target.functionContainer = finder.findRequiredViewAsType(source, R.id.good_info_function_container, "field 'functionContainer'", LinearLayout.class);
    target.functionDivider = finder.findRequiredView(source, R.id.function_divider, "field 'functionDivider'");
    target.guigeContainer = finder.findRequiredViewAsType(source, R.id.good_info_guige_container, "field 'guigeContainer'", LinearLayout.class);
    target.guigeDivider = finder.findRequiredView(source, R.id.guige_divider, "field 'guigeDivider'");
    target.noteContainer = finder.findRequiredViewAsType(source, R.id.good_info_note_container, "field 'noteContainer'", LinearLayout.class);
  }

  /**
   * Nulls each field the constructor set, one for one, so the fragment stops holding these views.
   * A field added to the constructor needs a matching line here.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated call throws instead of doing nothing, because the first call nulled target at its
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodDetailBack = null;
    target.goodDetailShare = null;
    target.titleExtra = null;
    target.titleDivider = null;
    target.titleName = null;
    target.typedContainer = null;
    target.bannerViewpager = null;
    target.bannerRadio = null;
    target.bannerFrame = null;
    target.goodInfoName = null;
    target.goodInfoDesc = null;
    target.scrollView = null;
    target.goodInfoDiscount = null;
    target.goodInfoPrice = null;
    target.goodInfoDeprecatedPrice = null;
    target.goodInfoSales = null;
    target.goodInfoShopName = null;
    target.commentContainer = null;
    target.allComments = null;
    target.cmtcount = null;
    target.cmtrating = null;
    target.promotionContainer = null;
    target.mtcontainer = null;
    target.serviceRecommendGrid = null;
    target.extraPromise = null;
    target.extraSuit = null;
    target.extraFunction = null;
    target.extraGuige = null;
    target.extraNote = null;
    target.suitContainer = null;
    target.suitDivider = null;
    target.allDivider = null;
    target.functionContainer = null;
    target.functionDivider = null;
    target.guigeContainer = null;
    target.guigeDivider = null;
    target.noteContainer = null;

    // Cleared last, so any later unbind hits the check above and this binding no longer refers to
    // the fragment.
    this.target = null;
  }
}
