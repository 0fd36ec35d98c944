/*
 * Adds the strike-through paint flag to a TextView once, from every constructor, so any text set
 * later is drawn struck through.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a superseded value, such as an old price, struck through.
 */
public class DeprecatedTextView extends TextView {

    public DeprecatedTextView(Context context) {
        super(context);
        init();
    }

    public DeprecatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeprecatedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // ORing keeps whatever paint flags are already set and only adds the strike-through bit.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
