/*
 * Draws five stars side by side: the first level of them with the fill paint and the rest with the
 * empty paint. onMeasure sizes the view from the star size plus a gap of one fifth of it. onDraw
 * rebuilds one shared Path for each star before drawing it, and setLevel and setSize change the
 * state the next draw reads.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.welneza.zhongyi.R;

/**
 * Shows a technician's level (1 to 5) as a row of five stars, the first "level" of them filled.
 * setSize sets the size of one star in dp.
 */
public class LevelView extends View {
    private static final int MAX_LEVEL = 5;
    private int level = 0;
    /**
     * Star size in pixels, converted from dp; it is 14 dp until setSize is called.
     */
    private int starSize;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public LevelView(Context context) {
        super(context);
        init();
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        starSize = dp(14);
        fillPaint.setColor(getResources().getColor(R.color.orange));
        fillPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(getResources().getColor(R.color.divider));
        emptyPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLevel(int level) {
        // Clamps to 0..5: 7 draws five filled stars and -1 draws none.
        this.level = Math.max(0, Math.min(MAX_LEVEL, level));
        // The content description uses the clamped level, not the argument.
        setContentDescription(this.level + "级");
        invalidate();
    }

    public void setSize(int sizeDp) {
        starSize = dp(sizeDp);
        // A new size changes the measured width and height, so a layout pass is requested as well
        // as a redraw.
        requestLayout();
        invalidate();
    }

    private int gap() {
        return starSize / 5;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 42 px stars give a gap of 8 (42/5 in integer division), so with no padding the
        // view measures 5*42 + 4*8 = 242 by 42 px.
        int w = getPaddingLeft() + getPaddingRight() + MAX_LEVEL * starSize + (MAX_LEVEL - 1) * gap();
        int h = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row vertically when the view is taller than one star.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - starSize) / 2f;
        for (int i = 0; i < MAX_LEVEL; i++) {
            float left = getPaddingLeft() + i * (starSize + gap());
            buildStar(left + starSize / 2f, top + starSize / 2f, starSize / 2f);
            canvas.drawPath(star, i < level ? fillPaint : emptyPaint);
        }
    }

    /** A five-pointed star centred on (cx, cy) with the given outer radius. */
    private void buildStar(float cx, float cy, float outer) {
        // Placing the inner points at 0.4 of the outer radius sets how deep the star's notches
        // are.
        float inner = outer * 0.4f;
        star.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points, 36 degrees apart, alternate between the outer and inner radius. The -90
            // degree offset puts the first outer point straight above the centre, since screen y
            // grows downward.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
