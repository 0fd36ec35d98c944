/*
 * Fills DetailsActivity's eight view fields by id from the source: the tab headers, underlines,
 * tab containers and both list views. It keeps the activity so that unbind can null the fields.
 * All lookups run in the constructor, so every field is set before ButterKnife.bind returns to
 * onCreate.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

// Generated code from Butter Knife. Do not modify!
public class DetailsActivity_ViewBinding<T extends DetailsActivity> implements Unbinder {
  protected T target;

  public DetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different class, so a layout that
    // drops any of these ids fails at bind time, not later with a null.
    target.consumeTv = finder.findRequiredViewAsType(source, R.id.consumeTv, "field 'consumeTv'", TextView.class);
    target.line1 = finder.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextView.class);
    target.consumeDetail = finder.findRequiredViewAsType(source, R.id.consumeDetail, "field 'consumeDetail'", RelativeLayout.class);
    target.chargeTv = finder.findRequiredViewAsType(source, R.id.chargeTv, "field 'chargeTv'", TextView.class);
    target.line2 = finder.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
    target.chargeDetail = finder.findRequiredViewAsType(source, R.id.chargeDetail, "field 'chargeDetail'", RelativeLayout.class);
    target.mConsumeLv = finder.findRequiredViewAsType(source, R.id.mConsumeLv, "field 'mConsumeLv'", ListView.class);
    target.mChargeLv = finder.findRequiredViewAsType(source, R.id.mChargeLv, "field 'mChargeLv'", ListView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind works once; because the target reference is cleared at the end, a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.consumeTv = null;
    target.line1 = null;
    target.consumeDetail = null;
    target.chargeTv = null;
    target.line2 = null;
    target.chargeDetail = null;
    target.mConsumeLv = null;
    target.mChargeLv = null;

    this.target = null;
  }
}
