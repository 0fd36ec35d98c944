package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.welneza.zhongyi.R;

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
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        if (left != null) {
            int iconSize = getResources().getDimensionPixelSize(R.dimen.normal_checkbox_drawable_size);
            left.setBounds(0, 0, iconSize, iconSize);
            setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
        }
    }
}
