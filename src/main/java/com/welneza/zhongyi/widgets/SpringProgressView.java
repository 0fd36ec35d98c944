/*
 * Draws a rounded progress bar: a 2 px alert_red outline around the whole view, with a filled
 * statusbar_bg bar inside whose right edge follows the progress. onSizeChanged records the size
 * and sets proportion to the pixels per progress unit (width/100). setProgress turns a progress
 * value into that right edge using proportion, and onDraw paints both shapes from these shared
 * fields. percent is only recomputed in setProgress, so a size change alone does not move the fill
 * until setProgress is called again.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.welneza.zhongyi.R;

public class SpringProgressView extends View {

    private Paint paint;
    private Paint paint2;
    private float width, height;

    private float percent;

    private float progress;

    private float proportion;

    public SpringProgressView(Context context) {
        super(context);
        init(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.alert_red));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setTextSize(10);

        paint2 = new Paint();
        paint2.setColor(context.getResources().getColor(R.color.statusbar_bg));
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setStrokeWidth(3);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i("width", "宽度" + w + "高度" + h);
        width = (float) w;
        height = (float) h;
        // Progress is on a 0 to 100 scale; e.g. a 400 px width gives 4 px per unit.
        proportion = width / 100;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽度的设置

        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // 高度的设置

        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Wrap-content sizes fall back to 80 px wide and 10 px high. When both specs are exact, no
        // branch matches and the size set by super.onMeasure stands.
        if (widthModel == MeasureSpec.AT_MOST && heightModel == MeasureSpec.AT_MOST) {
            setMeasuredDimension(80, 10);
        } else if (widthModel == MeasureSpec.AT_MOST) { // 高度确定，宽度不确定
            setMeasuredDimension(80, height);
        } else if (heightModel == MeasureSpec.AT_MOST) { // 高度不确定，宽度确定
            setMeasuredDimension(width, 10);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moving the origin to the vertical centre lets both rectangles span the same half-height
        // above and below y = 0.
        canvas.translate(0, height / 2);

        RectF rectf2 = new RectF();
        rectf2.set(0, -height / 2, width, height / 2);
        canvas.drawRoundRect(rectf2, 20, 20, paint);

        RectF rectf1 = new RectF();
        // The fill is inset by the stroke width on its left, top and bottom so it sits inside the
        // outline; its right edge is percent.
        rectf1.set(paint.getStrokeWidth() * 1.0f, -(height / 2 - paint.getStrokeWidth() * 1.0f), percent, height / 2 - paint.getStrokeWidth() * 1.0f);
        canvas.drawRoundRect(rectf1, 20, 20, paint2);
        super.onDraw(canvas);

    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Example: width 400 and progress 50 give 4*50-2 = 198, so the fill runs from x 2 to 198.
        // Progress 100 gives 398, the outline's inner edge. postInvalidate also works from a
        // non-UI thread.
        percent = proportion * progress - paint.getStrokeWidth();
        postInvalidate();
    }

    public float getProgress() {
        return progress;
    }

}
