/*
 * A tab title that animates both size and colour with its page. The hosting indicator calls
 * onEnter and onLeave with a fraction as the page slides, and onSelected and onDeselected when it
 * settles. The base class holds the two colours.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.Color;

/**
 * A tab title that grows to full size and the selected colour as its page comes in, and shrinks
 * to minScale and the normal colour as its page goes.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    /**
     * Scale of a title whose page is fully away; the selected title is drawn at 1.
     */
    private final float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * Mixes each ARGB channel on its own in a straight line, with the int cast dropping the
     * fraction. For example, red 0 to 255 at 0.5 gives 127.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(minScale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Both colour and scale follow enterPercent. At 0.5 the scale is 0.75 + 0.25 * 0.5 =
        // 0.875.
        setTextColor(blend(normalColor, selectedColor, enterPercent));
        setScale(minScale + (1f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blend(selectedColor, normalColor, leavePercent));
        // The scale runs from 1 down to minScale. At leavePercent 0.5 it is 1 + (-0.25) * 0.5 =
        // 0.875, which matches the enter case so both titles meet halfway.
        setScale(1f + (minScale - 1f) * leavePercent);
    }
}
