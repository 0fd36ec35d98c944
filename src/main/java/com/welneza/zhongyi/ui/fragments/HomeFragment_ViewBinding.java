/*
 * Butter Knife binding for HomeFragment. The constructor looks up each view the fragment needs in
 * the source and writes it straight into the fragment's fields, and unbind later sets those same
 * fields back to null. The two lists must match field for field, so a field added to one must be
 * added to the other. The stored target serves both to reach the fields and to detect a second
 * unbind.
 */
package com.welneza.zhongyi.ui.fragments;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.ObservableScrollView;

/**
 * T may be HomeFragment or any subclass of it; only fields declared by HomeFragment are written.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Set from construction until unbind runs; null afterwards marks the binding as spent.
   */
  protected T target;

  /**
   * Finder decides how views are found in source, for example in the fragment's root view. Each
   * findRequiredViewAsType call throws, naming the quoted field, if the id is absent or the view
   * is not of the requested class. A layout missing any of these ids therefore fails here rather
   * than leaving a null field.
   */
  public HomeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.city = finder.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.homeInquiring = finder.findRequiredViewAsType(source, R.id.home_inquiring, "field 'homeInquiring'", LinearLayout.class);
    target.searchbar = finder.findRequiredViewAsType(source, R.id.home_fragment_searchbar, "field 'searchbar'", LinearLayout.class);
    target.bannerViewpager = finder.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
    target.bannerRadio = finder.findRequiredViewAsType(source, R.id.banner_radio, "field 'bannerRadio'", RadioGroup.class);
    target.bannerFrame = finder.findRequiredViewAsType(source, R.id.banner_frame, "field 'bannerFrame'", FrameLayout.class);
    target.bannerMiddle = finder.findRequiredViewAsType(source, R.id.banner_middle, "field 'bannerMiddle'", ImageView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
    // titleExtra and titleDivider are fetched with findRequiredView and no class, so they are
    // stored as plain View references and no type check is made.
    target.titleExtra = finder.findRequiredView(source, R.id.title_extra, "field 'titleExtra'");
    target.titleDivider = finder.findRequiredView(source, R.id.title_divider, "field 'titleDivider'");
    target.homeZuliaoGrid = finder.findRequiredViewAsType(source, R.id.home_zuliao_grid, "field 'homeZuliaoGrid'", GridView.class);
    target.news1 = finder.findRequiredViewAsType(source, R.id.news_1, "field 'news1'", TextView.class);
    target.news2 = finder.findRequiredViewAsType(source, R.id.news_2, "field 'news2'", TextView.class);
    target.moreRcommend = finder.findRequiredViewAsType(source, R.id.moreRcommend, "field 'moreRcommend'", LinearLayout.class);
    target.mallMore = finder.findRequiredViewAsType(source, R.id.mall_more, "field 'mallMore'", TextView.class);
    target.cmLabel = finder.findRequiredViewAsType(source, R.id.cm_label, "field 'cmLabel'", TextView.class);
    target.zuliaoLabel = finder.findRequiredViewAsType(source, R.id.zuliao_label, "field 'zuliaoLabel'", TextView.class);
    target.mallLabel = finder.findRequiredViewAsType(source, R.id.mall_label, "field 'mallLabel'", TextView.class);
    target.homeOfflineshops = finder.findRequiredViewAsType(source, R.id.home_offlineshops, "field 'homeOfflineshops'", LinearLayout.class);
    target.homeCharge = finder.findRequiredViewAsType(source, R.id.home_charge, "field 'homeCharge'", LinearLayout.class);
    target.homeChangxinnews = finder.findRequiredViewAsType(source, R.id.home_changxinnews, "field 'homeChangxinnews'", LinearLayout.class);
    target.homePrivate = finder.findRequiredViewAsType(source, R.id.home_privates, "field 'homePrivate'", ImageView.class);
    target.imageView = finder.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
    target.swipeRefresh = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.homeWeeklyTitle = finder.findRequiredViewAsType(source, R.id.home_weekly_title, "field 'homeWeeklyTitle'", TextView.class);
    target.homeWeeklyDesc = finder.findRequiredViewAsType(source, R.id.home_weekly_desc, "field 'homeWeeklyDesc'", TextView.class);
    target.homeWeeklyImage = finder.findRequiredViewAsType(source, R.id.home_weekly_image, "field 'homeWeeklyImage'", ImageView.class);
    target.homeWeeklyContainer = finder.findRequiredViewAsType(source, R.id.home_weekly_container, "field 'homeWeeklyContainer'", LinearLayout.class);
    target.homeDiscountTitle = finder.findRequiredViewAsType(source, R.id.home_discount_title, "field 'homeDiscountTitle'", TextView.class);
    target.homeDiscountDesc = finder.findRequiredViewAsType(source, R.id.home_discount_desc, "field 'homeDiscountDesc'", TextView.class);
    target.homeDiscountImage = finder.findRequiredViewAsType(source, R.id.home_discount_image, "field 'homeDiscountImage'", ImageView.class);
    target.homeDiscountContainer = finder.findRequiredViewAsType(source, R.id.home_discount_container, "field 'homeDiscountContainer'", LinearLayout.class);
  }

  /**
   * Call at most once. The first call clears every bound field and the stored target; a second
   * call finds target null and throws IllegalStateException.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to the layout's views, so they can be
    // released while the fragment object lives on; reading these fields after unbind yields null.
    target.city = null;
    target.homeInquiring = null;
    target.searchbar = null;
    target.bannerViewpager = null;
    target.bannerRadio = null;
    target.bannerFrame = null;
    target.bannerMiddle = null;
    target.scrollView = null;
    target.titleExtra = null;
    target.titleDivider = null;
    target.homeZuliaoGrid = null;
    target.news1 = null;
    target.news2 = null;
    target.moreRcommend = null;
    target.mallMore = null;
    target.cmLabel = null;
    target.zuliaoLabel = null;
    target.mallLabel = null;
    target.homeOfflineshops = null;
    target.homeCharge = null;
    target.homeChangxinnews = null;
    target.homePrivate = null;
    target.imageView = null;
    target.swipeRefresh = null;
    target.homeWeeklyTitle = null;
    target.homeWeeklyDesc = null;
    target.homeWeeklyImage = null;
    target.homeWeeklyContainer = null;
    target.homeDiscountTitle = null;
    target.homeDiscountDesc = null;
    target.homeDiscountImage = null;
    target.homeDiscountContainer = null;

    // Cleared last, after all fields, so that a repeat call is caught by the check above.
    this.target = null;
  }
}
