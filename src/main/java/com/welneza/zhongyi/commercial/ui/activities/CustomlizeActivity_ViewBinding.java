/*
 * Fills the seven view fields of a CustomlizeActivity by id and clears them again on unbind. The
 * constructor looks each view up in the source through the Finder, which fails if a required view
 * is missing or of the wrong type; unbind nulls the fields and may run only once.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class CustomlizeActivity_ViewBinding<T extends CustomlizeActivity> implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind call is detected.
   */
  protected T target;

  public CustomlizeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name only labels the error raised when the view cannot be found.
    target.applyCard1 = finder.findRequiredViewAsType(source, R.id.apply_card_1, "field 'applyCard1'", TextView.class);
    target.applyCard2 = finder.findRequiredViewAsType(source, R.id.apply_card_2, "field 'applyCard2'", TextView.class);
    target.applyCard3 = finder.findRequiredViewAsType(source, R.id.apply_card_3, "field 'applyCard3'", TextView.class);
    target.customTop = finder.findRequiredViewAsType(source, R.id.custom_top, "field 'customTop'", ImageView.class);
    target.card1Icon = finder.findRequiredViewAsType(source, R.id.card_1_icon, "field 'card1Icon'", ImageView.class);
    target.card2Icon = finder.findRequiredViewAsType(source, R.id.card_2_icon, "field 'card2Icon'", ImageView.class);
    target.card3Icon = finder.findRequiredViewAsType(source, R.id.card_3_icon, "field 'card3Icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.applyCard1 = null;
    target.applyCard2 = null;
    target.applyCard3 = null;
    target.customTop = null;
    target.card1Icon = null;
    target.card2Icon = null;
    target.card3Icon = null;

    this.target = null;
  }
}
