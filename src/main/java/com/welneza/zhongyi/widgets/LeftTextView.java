package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welneza.zhongyi.R;

/**
 * A text view whose left icon, set in XML, is resized to the small icon size.
 */
public class LeftTextView extends TextView {

    public LeftTextView(Context context) {
        super(context);
        init();
    }

    public LeftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeftTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        fitLeftDrawable(this);
    }

    /**
     * Resizes the view's left drawable (index 0 of getCompoundDrawables) to the small icon size;
     * LeftCheckBox does the same.
     */
    static void fitLeftDrawable(TextView view) {
        Drawable[] drawables = view.getCompoundDrawables();
        Drawable left = drawables[0];
        if (left != null) {
            int iconSize = view.getResources().getDimensionPixelSize(R.dimen.normal_checkbox_drawable_size);
            left.setBounds(0, 0, iconSize, iconSize);
            view.setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
        }
    }
}
