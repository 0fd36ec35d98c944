/*
 * Fills GoodDisplayActivity's @BindView fields when ButterKnife.bind runs in onCreate, and clears
 * them again on unbind. Each view is looked up by resource id and must exist with the given type.
 * findRequiredViewAsType throws otherwise, naming the quoted field in its message.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.CartView;
import com.welneza.zhongyi.widgets.CtrlableViewPager;
import com.welneza.zhongyi.widgets.TopCheckBox;
import com.welneza.zhongyi.widgets.TopTextView;

public class GoodDisplayActivity_ViewBinding<T extends GoodDisplayActivity> implements Unbinder {
  protected T target;

  public GoodDisplayActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.goodInfoViewpager = finder.findRequiredViewAsType(source, R.id.good_info_viewpager, "field 'goodInfoViewpager'", CtrlableViewPager.class);
    target.goodDetailContact = finder.findRequiredViewAsType(source, R.id.good_detail_contact, "field 'goodDetailContact'", TopTextView.class);
    target.goodDetailFavourite = finder.findRequiredViewAsType(source, R.id.good_detail_favourite, "field 'goodDetailFavourite'", TopCheckBox.class);
    target.goodDetailCart = finder.findRequiredViewAsType(source, R.id.good_detail_cart, "field 'goodDetailCart'", CartView.class);
    target.goodDetailAddCart = finder.findRequiredViewAsType(source, R.id.good_detail_add_cart, "field 'goodDetailAddCart'", TextView.class);
    target.goodBottomBar = finder.findRequiredViewAsType(source, R.id.good_bottom_bar, "field 'goodBottomBar'", LinearLayout.class);
  }

  /**
   * Nulls every bound field and drops the target. A second call finds target null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodInfoViewpager = null;
    target.goodDetailContact = null;
    target.goodDetailFavourite = null;
    target.goodDetailCart = null;
    target.goodDetailAddCart = null;
    target.goodBottomBar = null;

    this.target = null;
  }
}
