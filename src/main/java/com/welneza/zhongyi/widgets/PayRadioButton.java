package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.welneza.zhongyi.R;

/**
 * A payment choice: the method's icon on the left at icon size and the check mark on the right at
 * check box size, both set in XML.
 */
public class PayRadioButton extends RadioButton {

    public PayRadioButton(Context context) {
        super(context);
        init();
    }

    public PayRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable right = drawables[2];
        if (left != null) {
            int iconSize = getResources().getDimensionPixelSize(R.dimen.title_icon_size);
            left.setBounds(0, 0, iconSize, iconSize);
        }
        if (right != null) {
            int checkSize = getResources().getDimensionPixelSize(R.dimen.normal_checkbox_drawable_size);
            right.setBounds(0, 0, checkSize, checkSize);
        }
        if (left != null || right != null) {
            setCompoundDrawables(left, drawables[1], right, drawables[3]);
        }
    }
}
