package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box whose left drawable, set in XML, is resized to the small icon size.
 */
public class LeftCheckBox extends CheckBox {

    public LeftCheckBox(Context context) {
        super(context);
        init();
    }

    public LeftCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeftCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LeftTextView.fitLeftDrawable(this);
    }
}
