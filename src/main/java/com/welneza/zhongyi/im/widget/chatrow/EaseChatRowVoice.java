package com.welneza.zhongyi.im.widget.chatrow;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Voice message rows: the bubble grows with the clip's length.
 */
public class EaseChatRowVoice {

    /**
     * Sets the bubble 80dp wide plus 6dp per second, at most 220dp; e.g. 10 s gives 140dp.
     */
    public static void setAudioBubbleWidth(RelativeLayout bubble, int lengthSeconds) {
        float widthDp = Math.min(220, 80 + 6 * Math.max(0, lengthSeconds));
        ViewGroup.LayoutParams lp = bubble.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, bubble.getResources().getDisplayMetrics());
        bubble.setLayoutParams(lp);
    }
}
