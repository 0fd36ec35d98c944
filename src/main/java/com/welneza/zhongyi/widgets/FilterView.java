/*
 * Wraps one FilterTextView in a LinearLayout, horizontal by default, and styles it in code.
 * Callers set its text and selected state through this container, which forwards both to the
 * child.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.utils.Utils;

public class FilterView extends LinearLayout {

    private FilterTextView text;

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterView(Context context) {
        super(context);
        init();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so text is never null when setCurrentSelected or setText is
     * called. The child fills the parent's height, is left-aligned and vertically centred, and
     * uses 14sp text. It is at least 100dp wide once dip2px converts that to pixels.
     */
    private void init() {
        text = new FilterTextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(getResources().getColor(R.color.text_black));
        text.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size));
        text.setMinWidth(Utils.DensityUtils.dip2px(100));
        addView(text, params);

    }

    public void setCurrentSelected(boolean isSelected) {
        text.setCurrentSelected(isSelected);
    }

    public void setText(String value) {
        text.setText(value);
    }
}
