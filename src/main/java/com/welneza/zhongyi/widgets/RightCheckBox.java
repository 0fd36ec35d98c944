/*
 * Check box that resizes a right-hand compound drawable, supplied by XML or style, to a fixed
 * square dimension as it is constructed.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.welneza.zhongyi.R;

public class RightCheckBox extends CheckBox {
    public RightCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RightCheckBox(Context context) {
        super(context);
        init();
    }

    public RightCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable. Passing null for the other sides removes any left, top or
        // bottom drawable, and setCompoundDrawables keeps the bounds set here rather than the
        // intrinsic size.
        Drawable right = getCompoundDrawables()[2];
        if (right != null) {
            int iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.normal_checkbox_drawable_size);
            right.setBounds(0, 0, iconSize, iconSize);
            setCompoundDrawables(null, null, right, null);
        }
    }
}
