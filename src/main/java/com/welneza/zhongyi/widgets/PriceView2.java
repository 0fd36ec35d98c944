package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows an amount of money as "¥" followed by the amount with two decimals, e.g. 99 as "¥99.00".
 */
public class PriceView2 extends TextView {

    public PriceView2(Context context) {
        super(context);
    }

    public PriceView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrice(double price) {
        setText(String.format(Locale.US, "¥%.2f", price));
    }
}
