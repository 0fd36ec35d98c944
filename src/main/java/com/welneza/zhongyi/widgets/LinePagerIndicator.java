/*
 * Receives title bounds through onPositionDataProvide. On each onPageScrolled call it places a
 * rectangle between the bounds of the current and next titles and redraws it. The setters only
 * store values and do not invalidate, so their effect appears at the next scroll callback.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.welneza.zhongyi.commercial.model.PositionData;
import com.welneza.zhongyi.third.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line along the bottom of the selected title, as wide as the title, that slides to the next
 * title while the pager scrolls: its left edge moves by the start interpolator and its right edge
 * by the end interpolator. yOffset lifts it above the bottom edge.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<PositionData> positionDataList;
    /**
     * Optional colour cycle, one colour per page index, wrapping around the list.
     */
    private List<Integer> colors;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float lineHeight;
    private float yOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // Default line height of 3 dp, converted to pixels; setLineHeight takes pixels directly.
        lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(lineRect, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without title bounds there is nothing to follow, so the line keeps its last place.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        if (colors != null && !colors.isEmpty()) {
            // Example: with three colours, page 4 uses colour index 1.
            paint.setColor(colors.get(Math.abs(position) % colors.size()));
        }
        // Both indexes are clamped into the list, so on the last page "next" is the same title and
        // the line stays put.
        PositionData current = positionDataList.get(Math.max(0, Math.min(position, positionDataList.size() - 1)));
        PositionData next = positionDataList.get(Math.max(0, Math.min(position + 1, positionDataList.size() - 1)));
        // Example: current spans 0..100, next spans 120..260, and offset 0.5 with linear
        // interpolators gives left 60 and right 180. Different interpolators let one edge lead the
        // other, so the line stretches mid-scroll.
        lineRect.left = current.mLeft + (next.mLeft - current.mLeft) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = current.mRight + (next.mRight - current.mRight) * endInterpolator.getInterpolation(positionOffset);
        // The line's bottom sits yOffset above the view's bottom edge.
        lineRect.top = getHeight() - lineHeight - yOffset;
        lineRect.bottom = getHeight() - yOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The list is stored as given, so later changes to it show up at the next scroll callback.
        positionDataList = dataList;
    }

    public void setColors(Integer... colors) {
        this.colors = new ArrayList<>(Arrays.asList(colors));
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }
}
