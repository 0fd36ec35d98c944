/*
 * Assigns EaseChatFragment's titleLayout from the R.id.title_layout view at construction and
 * clears it on unbind. unbind works once: it nulls target, so a second call throws
 * IllegalStateException.
 */
package com.welneza.zhongyi.im.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.TitleLayout;

public class EaseChatFragment_ViewBinding<T extends EaseChatFragment> implements Unbinder {
  protected T target;

  public EaseChatFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;

    this.target = null;
  }
}
