package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welneza.zhongyi.R;

/**
 * A filter or sort option; the current choice is shown selected, in the accent colour.
 */
public class FilterTextView extends TextView {

    public FilterTextView(Context context) {
        super(context);
    }

    public FilterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCurrentSelected(boolean isSelected) {
        setSelected(isSelected);
        setTextColor(getResources().getColor(isSelected ? R.color.colorAccent : R.color.text_black));
    }
}
