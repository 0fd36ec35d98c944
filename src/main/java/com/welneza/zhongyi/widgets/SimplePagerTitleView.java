/*
 * A centred, single-line tab title that ellipsizes at the end and switches between two colours on
 * select and deselect. It answers the measurable-title interface with the box of its text, not of
 * the whole view. It measures the text width with its own paint, and the text height from font
 * metrics.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.welneza.zhongyi.third.IMeasurablePagerTitleView;

/**
 * A tab title: text in the normal colour, switching to the selected colour when its page is
 * selected. Reports the bounds of its text so indicators can fit it.
 */
public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {
    /**
     * Protected so subclasses can blend between the two colours; both are 0 until their setters
     * run.
     */
    protected int selectedColor;
    protected int normalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10 dp of horizontal padding is turned into pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Only stored; the title shows it when onSelected is next called.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * Applied at once as well, since a fresh title starts out deselected.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    /**
     * Left empty so a plain title changes only on select; subclasses animate here.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    /**
     * Width of the current text in pixels as the paint would draw it. The view's padding and
     * ellipsizing are not included.
     */
    private float textWidth() {
        return getPaint().measureText(getText().toString());
    }

    @Override
    public int getContentLeft() {
        // The text is taken as centred in the view and placed at the view's left in its parent.
        // For a left of 100, a width of 80 and text 40 wide, the content runs from 120 to 160.
        return (int) (getLeft() + getWidth() / 2f - textWidth() / 2f);
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // Measured from the view's own top, with no getTop offset added as the horizontal bounds
        // do. The font's top-to-bottom height is centred vertically.
        return (int) (getHeight() / 2f - contentHeight / 2f);
    }

    @Override
    public int getContentRight() {
        return (int) (getLeft() + getWidth() / 2f + textWidth() / 2f);
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2f + contentHeight / 2f);
    }
}
