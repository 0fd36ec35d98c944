/*
 * Text view that scales its top compound drawable to a square whose side is the
 * profile_avatar_size dimension.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welneza.zhongyi.R;

public class TopTextViewLarge extends TextView {

    public TopTextViewLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopTextViewLarge(Context context) {
        super(context);
        init();
    }

    public TopTextViewLarge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Index 1 is the top drawable. Passing null for the other sides clears any left, right or
     * bottom drawable, and setCompoundDrawables keeps these bounds; with no top drawable the view
     * is left unchanged.
     */
    private void init() {
        int iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.profile_avatar_size);
        Drawable top = getCompoundDrawables()[1];
        if (top != null) {
            top.setBounds(0, 0, iconSize, iconSize);
            setCompoundDrawables(null, top, null, null);
        }
    }
}
