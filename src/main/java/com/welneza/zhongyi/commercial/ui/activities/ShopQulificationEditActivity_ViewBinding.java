/*
 * Assigns the activity's six annotated view fields by id; each lookup is required and checked
 * against the declared type. The binding keeps the activity so that unbind can set those same
 * fields back to null.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.UnScrollGridView;

public class ShopQulificationEditActivity_ViewBinding<T extends ShopQulificationEditActivity> implements Unbinder {
  protected T target;

  public ShopQulificationEditActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.qualiGrid = finder.findRequiredViewAsType(source, R.id.quali_edit_quali_grid, "field 'qualiGrid'", UnScrollGridView.class);
    target.othersGrid = finder.findRequiredViewAsType(source, R.id.quali_edit_others_grid, "field 'othersGrid'", UnScrollGridView.class);
    target.IdGrid = finder.findRequiredViewAsType(source, R.id.quali_edit_id_grid, "field 'IdGrid'", UnScrollGridView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.quali_edit_appiler_name, "field 'name'", EditText.class);
    target.mobile = finder.findRequiredViewAsType(source, R.id.quali_edit_appiler_mobile, "field 'mobile'", EditText.class);
    target.sumbit = finder.findRequiredViewAsType(source, R.id.quali_edit_sumbit, "field 'sumbit'", TextView.class);
  }

  /**
   * Works only once: the first call nulls the views and drops the target, so a second call throws
   * IllegalStateException.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.qualiGrid = null;
    target.othersGrid = null;
    target.IdGrid = null;
    target.name = null;
    target.mobile = null;
    target.sumbit = null;

    this.target = null;
  }
}
